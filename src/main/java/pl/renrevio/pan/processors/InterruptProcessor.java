/*
 * Handles the stage in which a player is away. A returning player's login is passed to GameLogic,
 * while the escape itself is handled by the base class before this switch. Internal messages are
 * ignored.
 */
package pl.renrevio.pan.processors;

import pl.renrevio.pan.communication.GameMessage;
import pl.renrevio.pan.communication.MessagesTypes.InputMessage;
import pl.renrevio.pan.logic.GameLogic;
import pl.renrevio.pan.utils.GLogger;

public class InterruptProcessor extends BaseProcessor {

    public InterruptProcessor(GameLogic gl) {
        super(gl);
    }

    @Override
    protected void processExternal(GameMessage m) {
        GLogger.info("Przetwarzam: " + m.getId());
        // The PLAYER_ESCAPED case is never reached because the base class takes that id first, so
        // only PLAYER_RETURNED is handled here.
        switch (m.getId()) {
            case InputMessage.PLAYER_ESCAPED:
                onExPLAYER_ESCAPED(m);
                break;
            case InputMessage.PLAYER_RETURNED:
                onExPLAYER_RETURNED(m);
                break;
            default:
                GLogger.error("Nierozpoznany komunikat: " + m.getId());
                break;
        }
    }

    private void onExPLAYER_RETURNED(GameMessage gm) {
        // Only the login in the first parameter is read. Any further parameters are ignored.
        this.logic.playerReturned(gm.getStringParam(0));
    }

    @Override
    protected void processInternal(GameMessage m) {
       
    }
}
