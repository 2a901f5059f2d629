package pl.renrevio.pan.logic;

/**
 * Interfejs powiadamiany o zdarzeniach gry
 */
public interface IFrameworkAdapter
{
    /**
     * Metoda wywolywana jest w wypadku zakonczenia gry.
     */
    public void gameFinished();
}
