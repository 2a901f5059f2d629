package pl.renrevio.caf.cards;

/**
 * A hand as the table screen draws it.
 */
public interface IUICardPack {
    void add(IUICard card);

    IUICard remove(int index);

    IUICard getAt(int index);

    int size();
}
