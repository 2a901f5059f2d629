package pl.renrevio.caf.cards;

/**
 * The cards on the table with the seat of the player who put each one down.
 */
public interface IUITricks {
    IUICard getAt(int index);

    int getOwnerAt(int index);

    int size();
}
