package pl.renrevio.pan.processors;

import pl.renrevio.pan.communication.GameMessage;
import pl.renrevio.pan.communication.MessagesTypes.InputMessage;
import pl.renrevio.pan.logic.GameLogic;
import pl.renrevio.pan.utils.GLogger;

/**
 * GAME_END is already routed by the base class before this switch, so every id that reaches it is
 * logged as unrecognized. Internal messages are ignored.
 */
public class EndProcessor extends BaseProcessor {

    public EndProcessor(GameLogic logic) {
        super(logic);
    }

    protected void processExternal(GameMessage m) {
        GLogger.info("Przetwarzam: " + m.getId());
        switch (m.getId()) {
            case InputMessage.GAME_END:
                onExGAME_END(m);
                break;
            default:
                GLogger.error("Nierozpoznany komunikat: " + m.getId());
                break;
        }
    }

    @Override
    protected void processInternal(GameMessage m) {
       
    }

}
