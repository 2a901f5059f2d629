package pl.renrevio.af.controller;

import pl.renrevio.af.communication.Message;

/**
 * Takes the server's messages for the running game.
 */
public interface IProcessor {
    void process(Message message);
}
