/*
 * Handles the messages that set up a game: the starting seat with the game time, and the card
 * packs, which are left to the shared base handlers. Internal messages are ignored and any other
 * external id is logged as unrecognized.
 */
package pl.renrevio.pan.processors;

import pl.renrevio.pan.communication.GameMessage;
import pl.renrevio.pan.communication.MessagesTypes.InputMessage;
import pl.renrevio.pan.logic.GameLogic;
import pl.renrevio.pan.utils.GLogger;

public class InitProcessor extends BaseProcessor {
    
    public InitProcessor(GameLogic logic){
        super(logic);
    }
    
    protected void processExternal(GameMessage m){
        GLogger.info("Przetwarzam: " + m.getId());
        // Setup messages: beginner, own pack and the packs for all seats.
        switch(m.getId()){
        case InputMessage.BEGINNER:
            onExBEGINNER(m);
            break;
        case InputMessage.CARD_PACK:
            onExCARD_PACK(m);
            break;
        case InputMessage.CARD_PACKS:
            onExCARD_PACKS(m);
            break;
        default:
            GLogger.error("Nierozpoznany komunikat: " + m.getId());
        }
    }

    @Override
    protected void processInternal(GameMessage m) {

    }

 
    private void onExBEGINNER(GameMessage m) {
        GLogger.debug("BEGINNER " + m);
        // Needs at least two parameters: the seat at index 0 and the game time at index 1. Shorter
        // messages are only logged, and no beginner is set.
        if(m.size() > 1){
            int sit = m.getIntParam(0);
            long gameTime = m.getLongParam(1);
            this.logic.setBeginner(sit, gameTime);
        } else {
            GLogger.error("Niewlasciwa dlugosc komunikatu " + m);
        }

    }

}
