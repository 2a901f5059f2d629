/*
 * Rebuilds the game state when a player rejoins a running game: player configurations, escaped
 * players, taken tricks, game options, the current player and card packs. It also handles the
 * point from which play resumes. Each message is decoded by position and passed to a GameLogic
 * setter.
 */
package pl.renrevio.pan.processors;

import pl.renrevio.pan.communication.GameMessage;
import pl.renrevio.pan.communication.MessagesTypes.InputMessage;
import pl.renrevio.pan.logic.Card;
import pl.renrevio.pan.logic.GameLogic;
import pl.renrevio.pan.utils.GLogger;

public class ReturnProcessor extends BaseProcessor {
    
    public ReturnProcessor(GameLogic logic){
        super(logic);
    }

    protected void processExternal(GameMessage m) {
        GLogger.info("Przetwarzam: " + m);
        switch(m.getId()){
            case InputMessage.PLAYERS:
                onExPLAYERS(m);
                break;
            case InputMessage.ESCAPED_PLAYERS:
                onExESCAPED_PLAYERS(m);
                break;
            case InputMessage.TRICKS:
                onExTRICKS(m);
                break;
            case InputMessage.CONFIG:
                onExCONFIG(m);
                break;
            case InputMessage.CURRENT_STATE:
                onExCURRENT_STATE(m);
                break;
            case InputMessage.READY_LOCKED:
                onExREADY_LOCKED(m);
                break;
            case InputMessage.CARD_PACK:
                onExCARD_PACK(m);
                break;
            case InputMessage.CARD_PACKS:
                onExCARD_PACKS(m);
                break;
            // RESUME_GAME is accepted and ignored so that it is not logged as unrecognized.
            case InputMessage.RESUME_GAME:
                // nie robi nic
                break;
            default:
                GLogger.error("Nierozpoznany komunikat: " + m.getId());
        }
    }

    @Override
    protected void processInternal(GameMessage m) {
        int id = m.getId();
        // The switch has only a default case, so every internal message is logged as unrecognized.
        switch(id){
            
            default:
                GLogger.error("Nierozpoznany komunikat: " + m.getId());
        }
    }

    private void onExPLAYERS(GameMessage m) {
        GLogger.debug("PLAYERS");
        long timeToReturn = 0;
        // Each player record is ten parameters: login, seat, letters, active flag, time to return,
        // then five scores. For example, 20 parameters give two records, with the second starting
        // at index 10. A length not divisible by ten is logged and nothing is applied.
        if(m.size() % 10 != 0){
            GLogger.error("Nieprawidlowa dlugosc komunikatu PLAYERS, dlugosc:" + m.size());
        } else {
            for (int index = 0; index < m.size();) {
                String login = m.getStringParam(index++);
                int sit = m.getIntParam(index++);
                int letters = m.getIntParam(index++);
                boolean activePlayer = m.getBoolParam(index++);
                timeToReturn = m.getLongParam(index++);
                int scores[] = new int[5];
                for(int i = 0; i < 5; i++){
                    scores[i] = m.getIntParam(index++);
                }
                logic.setPlayerConfig(login, sit, letters, activePlayer, timeToReturn, scores);
            }
        }


    }

    private void onExESCAPED_PLAYERS(GameMessage m) {
        GLogger.debug("ESCAPED_PLAYERS");
        // Uses login/time pairs, as SYNCH does. Because size / 2 rounds down, an odd trailing
        // parameter is ignored.
        String[] logins = new String[m.size() / 2];
        long[] timesToReturn = new long[logins.length];
        for (int i = 0, index = 0; i < m.size() / 2; i++) {
            logins[i] = m.getStringParam(index++);
            timesToReturn[i] = m.getLongParam(index++);

        }
        logic.setEscapedPlayers(logins, timesToReturn);
    }

    private void onExTRICKS(GameMessage m) {
        GLogger.debug("TRICKS");
        int[] owners = new int[m.size()/2];
        Card[] tricks = logic.getGameContext().createCards(owners.length);
        // Parameters alternate between an owner seat and a card string, so 6 parameters give 3
        // tricks. The index i walks the message while ind walks both arrays, so owners[k] is the
        // owner of tricks[k].
        for (int i = 0, ind = 0; i < m.size();) {
            owners[ind] = m.getIntParam(i++);
            tricks[ind++] = logic.getGameContext().createCard(m.getStringParam(i++));
        }
        logic.setTricks(tricks, owners);
    }

    private void onExCONFIG(GameMessage m) {
        GLogger.debug("CONFIG " + m);
        // Only the first two flags are passed on, and any extra parameters are ignored.
        if(m.size() >= 2){
            logic.setGameConfig(m.getBoolParam(0), m.getBoolParam(1));
        } else {
            GLogger.error("Nieprawidlowa dlugosc komunikatu CONFIG");
        }
    }

    private void onExCURRENT_STATE(GameMessage m) {
        GLogger.debug("CURRENT_STATE " + m);
        if(m.size() >= 2){
            // The current player's login is taken from index 1. Index 0 is not read here.
            logic.setCurrentPlayer(m.getStringParam(1));
        } else {
            GLogger.error("Nieprawidlowa dlugosc komunikatu CURRENT_STATE");
        }
    }

    private void onExREADY_LOCKED(GameMessage m) {
        GLogger.debug("READY_LOCKED");
        // Index 0 holds the state and index 1 the move time, and both are handed to resumeGame.
        int state = m.getIntParam(0);
        long moveTime = m.getLongParam(1);
        logic.resumeGame(state, moveTime);
    }

}
