/*
 * Maps a numeric stage code to a new processor bound to the given GameLogic. Each call builds a
 * fresh instance, so no processor is shared between calls.
 */
package pl.renrevio.pan.processors;

import pl.renrevio.pan.logic.GameLogic;

public class ProcessorFactory {
    public static final int InitProcessor = 10;
    public static final int ThrowingProcessor = 14;
    public static final int EndProcessor = 20;
    public static final int InterruptProcessor = 16;
    public static final int ReturnProcessor = 17;

    public BaseProcessor createProcessor(int type, GameLogic logic){
        BaseProcessor processor = null;
        // An unknown code matches no case and null is returned. Worker skips handling while its
        // processor is null, but it still drains the queue.
        switch(type){
            case ProcessorFactory.InitProcessor:
                // przetwornik wiadomosci
                processor = new InitProcessor(logic);
                break;
            case ProcessorFactory.ThrowingProcessor:
                // przetwornik cyklu rzucania kartami
                processor = new ThrowingProcessor(logic);
                break;
            case ProcessorFactory.EndProcessor:
                processor = new EndProcessor(logic);
                break;
            case ProcessorFactory.InterruptProcessor:
                processor = new InterruptProcessor(logic);
                break;
            case ProcessorFactory.ReturnProcessor:
                processor = new ReturnProcessor(logic);
                break;
        }

        return processor;
    }
}
