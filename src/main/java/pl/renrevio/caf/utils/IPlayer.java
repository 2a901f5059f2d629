package pl.renrevio.caf.utils;

import pl.renrevio.caf.cards.IUICardPack;

/**
 * A player as the table screen shows him: his hand and his seat.
 */
public interface IPlayer {
    IUICardPack getUICards();

    int getSit();
}
