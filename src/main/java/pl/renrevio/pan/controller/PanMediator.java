/*
 * Describes the Pan game to the framework's mediator: a player limit of two up to MAX_SITS, an
 * identifier and version string, the message parser, the activities to launch, and a new
 * GameController per table. The table options editor holds two flags, returning pik and one round.
 * These are shown as checkboxes and exchanged as positional "1"/"0" strings, which GameController
 * parses back in the same order.
 */
package pl.renrevio.pan.controller;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.List;

import pl.renrevio.af.GUI.AdditionalTableParams;
import pl.renrevio.af.communication.IMessageParser;
import pl.renrevio.af.controller.GameMediator;
import pl.renrevio.af.controller.IGameController;
import pl.renrevio.pan.CanvasActivity;
import pl.renrevio.pan.MainActivity;
import pl.renrevio.pan.R;
import pl.renrevio.pan.communication.MessageParser;
import pl.renrevio.pan.logic.Constants;

public class PanMediator
  extends GameMediator
{
  /**
   * Each returned object holds its own fields. The checkboxes are replaced on each getView call,
   * so values come from that object's most recently built view.
   */
  public AdditionalTableParams createAdditionalTableParams()
  {
    return new AdditionalTableParams()
    {
      private boolean returningPik = false;
      private CheckBox returnPikCB;
      private boolean oneRound = true;
      private CheckBox oneRoundCB;
      
      public View getView(Context ctx)
      {
        LinearLayout ll = new LinearLayout(ctx);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        
        returnPikCB = new CheckBox(ctx);
        returnPikCB.setText(R.string.pik_withdrawn);
        returnPikCB.setChecked(returningPik);
        ll.addView(returnPikCB);
        
        oneRoundCB = new CheckBox(ctx);
        oneRoundCB.setText(R.string.one_round);
        oneRoundCB.setChecked(oneRound);
        ll.addView(oneRoundCB);
        
        return ll;
      }
      
      public void setParamsValues(List<String> params)
      {
        // Fewer than two values are ignored and the defaults stay: returning pik off, one round
        // on. Only "true", "True" or "1" count as on.
        if (params.size() >= 2)
        {
          returningPik = params.get(0).matches("[Tt]rue|1");
          oneRound = params.get(1).matches("[Tt]rue|1");
        }
      }
      
      public String[] getParamsNames()
      {
        // Names are positional and must keep the order of both values arrays and of
        // GameController's parsing.
        return new String[] { "ReturningPik", "OneRound" };
      }
      
      public String[] getParamsValues()
      {
        // Once a view exists, the checkboxes take precedence over the stored fields. The fields
        // are never updated from them in this class.
        if ((returnPikCB != null) && (oneRoundCB != null)) {
          return new String[] { returnPikCB.isChecked() ? "1" : "0", oneRoundCB.isChecked() ? "1" : "0" };
        }
        return new String[] { returningPik ? "1" : "0", oneRound ? "1" : "0" };
      }
      
      public String[] getParamsReadableValues()
      {
        if ((returnPikCB != null) && (oneRoundCB != null)) {
          // Human-readable yes/no words, in the same order as getParamsNames.
          return new String[] { returnPikCB.isChecked() ? "Tak" : "Nie", oneRoundCB.isChecked() ? "Tak" : "Nie" };
        }
        return new String[] { returningPik ? "Tak" : "Nie", oneRound ? "Tak" : "Nie" };
      }
    };
  }
  
  public boolean isPlayersCountCorrect(int playersCount)
  {
    // With MAX_SITS at 4, counts 2, 3 and 4 pass, while 1 and 5 fail.
    return (playersCount >= 2) && (playersCount <= Constants.MAX_SITS);
  }
  
  public int getMaxPlayersCount()
  {
    return Constants.MAX_SITS;
  }
  
  public String getGameId()
  {
    return "7";
  }
  
  public String getGameVersion()
  {
    return "1.0.1";
  }
  
  public IMessageParser getGameMessageParser()
  {
    return new MessageParser();
  }
  
  public Class getGameActivity()
  {
    return CanvasActivity.class;
  }
  
  public Class getMainActivity()
  {
    return MainActivity.class;
  }
  
  public IGameController getGameController(AdditionalTableParams params)
  {
    return new GameController(params);
  }
}
