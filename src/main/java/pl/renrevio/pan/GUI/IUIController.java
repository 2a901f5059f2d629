/*
 * Contract for a UI controller: it receives players, the current seat, tricks, a card selector,
 * the game logic and scores. It is also told to lock or unlock the table and UI, show or hide
 * dialogs and a preloader, and enable card throwing or the draw button.
 */
package pl.renrevio.pan.GUI;

import pl.renrevio.pan.logic.CardSelector;
import pl.renrevio.pan.logic.GameLogic;
import pl.renrevio.pan.logic.GamePlayer;
import pl.renrevio.pan.logic.Tricks;

public interface IUIController {
    int MENU_QUIT = 1;
    int MENU_GAMEPLAY = 2;

    void setPlayers(GamePlayer thisPlayer, GamePlayer[] players);

    void setCurrentPlayer(int sitNumer);

    void displayEscapedDialog(int[] players);

    void hideEscapeDialog();

    void lockTable();

    void unlockTable();

    void lockUI();

    void unlockUI();

    void displayTimeExpiredInfo(int sitNumber, boolean anonymous);

    void setCardSelector(CardSelector selector);

    void enableCardsThrowing();

    void displayGameEndDialog(boolean oneRound);

    void setTricks(Tricks tricks);

    void setMenuOptions(int flag);

    void setDrawButtonEnabled(boolean enable);

    void setLogic(GameLogic logic);

    void updateScores(int[] score, boolean oneRound);

    void showPreloader();

    void hidePreloader();
}
