/*
 * Decodes server messages that several processing stages share into calls on GameLogic. Each
 * handler reads parameters by position, using an index that advances as each field is read. It
 * builds cards, packs or per-player arrays through the game context and then passes them on.
 * Subclasses add their own external and internal handlers and decide which of these shared
 * handlers their switch accepts.
 */
package pl.renrevio.pan.processors;

import pl.renrevio.pan.communication.GameMessage;
import pl.renrevio.pan.communication.MessagesTypes.InputMessage;
import pl.renrevio.pan.logic.Card;
import pl.renrevio.pan.logic.CardPack;
import pl.renrevio.pan.logic.GameLogic;
import pl.renrevio.pan.utils.GLogger;
import pl.renrevio.pan.utils.IGameContext;

public abstract class BaseProcessor {
    protected final GameLogic logic;

    public BaseProcessor(GameLogic logic) {
        this.logic = logic;
    }

    /**
     * GAME_END, SYNCH and PLAYER_ESCAPED are routed here before any subclass switch, so subclass
     * cases for those ids are never reached. Any exception is logged and swallowed, so one bad
     * message does not stop the drain.
     */
    public final void process(GameMessage msg){
        try {
            // External messages go to the external handlers and internal ones to the internal
            // handlers. Any other type is only logged.
            if (msg.getType() == GameMessage.External) {
                if (msg.getId() == InputMessage.GAME_END) {
                    onExGAME_END(msg);
                } else if (msg.getId() == InputMessage.SYNCH) {
                    onExSYNCH(msg);
                } else if (msg.getId() == InputMessage.PLAYER_ESCAPED) {
                    onExPLAYER_ESCAPED(msg);
                } else {
                    processExternal(msg);
                }
            } else if (msg.getType() == GameMessage.Internal) {
                processInternal(msg);
            } else {
                GLogger.error("Nierozpoznany typ komunikatu: " + msg.toString() + ", type: " + msg.getType());
            }
        } catch(Exception ex){
            GLogger.error("Blad przetwarzania komunikatu: " + msg.getId() + ", powod: " + ex.toString());
            ex.printStackTrace();
        }
    }

    protected abstract void processExternal(GameMessage m);

    protected abstract void processInternal(GameMessage m);

    /**
     * Every parameter is a card string. The cards are added to one pack in message order, and the
     * pack is stored through setCardPack without a seat. An empty message stores an empty pack.
     */
    protected void onExCARD_PACK(GameMessage m) {
        GLogger.debug("CARD_PACK " + m);
        IGameContext gc = this.logic.getGameContext();
        CardPack pack = gc.createCardPack();
        for (int i = 0; i < m.size(); i++) {
            Card c = gc.createCard(m.getStringParam(i));
            pack.add(c);
        }
        this.logic.setCardPack(pack);
    }

    protected void onExCARD_PACKS(GameMessage m) {
        GLogger.debug("CARD_PACKS " + m);
        IGameContext gc = this.logic.getGameContext();
        // The message is a run of groups: a seat, a card count, then that many card strings. For
        // example, seat 2 with count 3 uses five parameters, and the next group starts right after
        // them. Each card is marked reversed before its pack is set for that seat.
        for (int index = 0; index < m.size();) {
            int sit = m.getIntParam(index++);
            int size = m.getIntParam(index++);
            CardPack pack = gc.createCardPack();
            for (int j = 0; j < size; j++) {
                Card c = gc.createCard(m.getStringParam(index++));
                c.setRevers(true);
                pack.add(c);
            }
            this.logic.setCardPack(pack, sit);
        }
    }

    protected void onExSYNCH(GameMessage m) {
        GLogger.debug("SYNCH " + m);
        // Parameters come in login/time pairs. Because size / 2 rounds down, an odd trailing
        // parameter is left unread; for example, 5 parameters give 2 players.
        String[] players = new String[m.size() / 2];
        long[] times = new long[players.length];
        for (int i = 0, index = 0; i < m.size() / 2; i++) {
            players[i] = m.getStringParam(index++);
            times[i] = m.getLongParam(index++);
        }
        logic.updatePlayersTimes(players, times);
    }

    protected void onExROUND_END(GameMessage m) {
        GLogger.debug("ROUND_END " + m);
        // Each player takes three parameters: login, letters and time, so 6 parameters give two
        // players. A size not divisible by three is logged and dropped. A size of zero passes this
        // check and calls roundEnd with empty arrays.
        if (m.size() % 3 == 0) {
            String[] logins = new String[m.size() / 3];
            int[] letters = new int[logins.length];
            long[] times = new long[logins.length];
            int index = 0;
            for (int i = 0; i < logins.length; i++) {
                logins[i] = m.getStringParam(index++);
                letters[i] = m.getIntParam(index++);
                times[i] = m.getLongParam(index++);
            }

            logic.roundEnd(logins, letters, times);
        } else {
            GLogger.error("Nieprawidlowy format wiadomosci ROUND_END");
        }
    }

    protected void onExCARD_THROWN(GameMessage m) {
        GLogger.debug("CARD_THROWN " + m);
        // The last two parameters are the active flag and a time, and everything before them is a
        // card string. With 5 parameters, cards come from indexes 0 to 2, the flag from 3 and the
        // time from 4. The cards are applied before the player time is updated. Two or fewer
        // parameters are logged as a bad format.
        if (m.size() > 2) {
            IGameContext gc = this.logic.getGameContext();
            int index = 0;
            Card[] cards = gc.createCards(m.size() - 2);

            for (int i = 0; i < cards.length; i++) {
                cards[i] = gc.createCard(m.getStringParam(index++));
            }
            boolean isActive = m.getBoolParam(index++);
            long time = m.getLongParam(index++);

            this.logic.cardsThrown(cards, isActive);
            this.logic.updatePlayerTime(time);
        } else {
            GLogger.error("Nieprawidlowy format wiadomosci CARD_THROWN");
        }
    }

    protected void onExGAME_END(GameMessage m) {
        GLogger.debug("GAME_END " + m);
        // Each player takes seven parameters: login, letters and five scores. For example, 14
        // parameters give two players, with the second starting at index 7. Any size not divisible
        // by seven is logged and nothing is applied.
        if (m.size() % 7 == 0) {
            String[] logins = new String[m.size() / 7];
            int[] letters = new int[logins.length];
            int scores[][] = new int[logins.length][5];
            int index = 0;
            for (int i = 0; i < logins.length; i++) {
                logins[i] = m.getStringParam(index++);
                letters[i] = m.getIntParam(index++);
                for(int j = 0; j < 5; j++){
                    scores[i][j] = m.getIntParam(index++);
                }

            }
            logic.gameEnd(logins, letters, scores);

        } else {
            GLogger.error("Nieprawidlowy format wiadomosci GAME_END");
        }
    }


    protected void onExPLAYER_ESCAPED(GameMessage m) {
        GLogger.debug("PLAYER_ESCAPED " + m);
        logic.playerEscaped(m.getStringParam(0));
    }

}
