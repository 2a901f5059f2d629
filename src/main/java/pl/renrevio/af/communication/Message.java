package pl.renrevio.af.communication;

/**
 * A message of the line protocol: its id and its params.
 */
public class Message {
    private final int id;
    private final Object[] params;

    public Message(int id, Object[] params) {
        this.id = id;
        this.params = params;
    }

    public int getID() {
        return id;
    }

    public Object[] getParams() {
        return params;
    }
}
