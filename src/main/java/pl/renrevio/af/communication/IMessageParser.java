package pl.renrevio.af.communication;

/**
 * Gives the id of a message from the first field of its line.
 */
public interface IMessageParser {
    int getType(String name);
}
