/*
 * Handles the card-play stage. Server reports of thrown cards, draws and round ends are decoded
 * and applied to GameLogic. Internal messages for a throw or a draw are forwarded to GameLogic's
 * own handlers.
 */
package pl.renrevio.pan.processors;

import pl.renrevio.pan.communication.GameMessage;
import pl.renrevio.pan.communication.MessagesTypes.InputMessage;
import pl.renrevio.pan.communication.MessagesTypes.InternalMessage;
import pl.renrevio.pan.logic.Card;
import pl.renrevio.pan.logic.GameLogic;
import pl.renrevio.pan.utils.GLogger;

public class ThrowingProcessor extends BaseProcessor {

    public ThrowingProcessor(GameLogic logic) {
        super(logic);
    }

    protected void processExternal(GameMessage m) {
        GLogger.info("Przetwarzam: " + m.getId());
        switch (m.getId()) {
        case InputMessage.CARD_THROWN:
            onExCARD_THROWN(m);
            break;
        case InputMessage.DRAW_CARDS:
            onExDRAW_CARDS(m);
            break;
        case InputMessage.ROUND_END:
            onExROUND_END(m);
            break;
        default:
                GLogger.error("Nierozpoznany komunikat: " + m.getId());
        }
    }

    
    private void onExDRAW_CARDS(GameMessage m) {
        GLogger.debug("DRAW_CARDS " + m);
        // Needs the move time at index 0. drawCards runs before the player time is updated, and an
        // empty message is only logged.
        if(m.size() > 0){
            long time = m.getLongParam(0);
            this.logic.drawCards();
            this.logic.updatePlayerTime(time);
        } else {
            GLogger.error("Niprawidlowy format komunikatu DRAW_CARDS");
        }
    }

    @Override
    protected void processInternal(GameMessage m) {
        int id = m.getId();
        GLogger.info("Przetwarzam: " + m.getId());
        switch(id){
            case InternalMessage.CARD_DRAW:
                onInCARD_DRAW(m);
                break;
            case InternalMessage.CARD_THROWN:
                onInCARD_THROWN(m);
                break;
            default:
                GLogger.error("Nierozpoznany komunikat: " + m.getId());
        }
    }


    private void onInCARD_THROWN(GameMessage m) {
        GLogger.debug("CARD_THROWN");
        // The first parameter must be a Card array object rather than a string. Any other type
        // makes the cast throw, which the base class catches and logs.
        Card[] card = (Card[])m.getParam(0);
        this.logic.onThrowCards(card);

    }

    protected void onInCARD_DRAW(GameMessage m) {
        GLogger.debug("CARD_DRAW");
        // The message carries no parameters that are read here; only its id selects this call.
        this.logic.onDrawCards();

    }
}
