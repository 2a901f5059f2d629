package pl.renrevio.pan.processors;

import pl.renrevio.pan.communication.GameMessage;
import pl.renrevio.pan.logic.Card;
import pl.renrevio.pan.logic.GameLogic;
import pl.renrevio.pan.utils.GLogger;

public class ThrowingProcessor extends BaseProcessor {

    public ThrowingProcessor(GameLogic logic) {
        super(logic);
    }

    protected void processExternal(GameMessage m) {
        GLogger.info("Przetwarzam: " + m.getId());
        // External ids: 115 cards thrown, 135 draw cards, 114 round end.
        switch (m.getId()) {
        case 115:
            onExCARD_THROWN(m);
            break;
        case 135:
            onExDRAW_CARDS(m);
            break;
        case 114:
            onExROUND_END(m);
            break;
        default:
                GLogger.error("Nierozpoznany komunikat: " + m.getId());
        }
    }

    
    private void onExDRAW_CARDS(GameMessage m) {
        GLogger.debug("DRAW_CARDS " + m);
        // The time at index 0 is applied only after the draw has been handled.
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
        // Internal ids: 505 card draw, 504 card throw.
        switch(id){
            case 505:
                onInCARD_DRAW(m);
                break;
            case 504:
                onInCARD_THROWN(m);
                break;
            default:
                GLogger.error("Nierozpoznany komunikat: " + m.getId());
        }
    }


    private void onInCARD_THROWN(GameMessage m) {
        GLogger.debug("CARD_THROWN");
        // Parameter 0 must be a Card array object. Any other type throws ClassCastException, which
        // process logs.
        Card[] card = (Card[])m.getParam(0);
        this.logic.onThrowCards(card);

    }

    protected void onInCARD_DRAW(GameMessage m) {
        GLogger.debug("CARD_DRAW");
        this.logic.onDrawCards();

    }
}
