package pl.renrevio.caf.cards;

/**
 * A card as the table screen draws it.
 */
public interface IUICard {
    boolean isChoosen();

    void setChoosen(boolean choosen);

    boolean isSelected();

    void setSelected(boolean selected);

    int getFigure();

    int getColor();

    boolean isRevers();

    boolean isEnable();
}
