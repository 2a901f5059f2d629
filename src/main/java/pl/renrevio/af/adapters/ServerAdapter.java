/*
 * Queues connecting, sending and disconnecting on one single-thread executor, so they run in call
 * order, and a send made right after connect waits until the socket and writer exist. Connect
 * opens the socket, sets up UTF-8 streams and starts a daemon reader thread. That thread splits
 * each incoming line at semicolons, turns the first field into an id through the parser, and hands
 * the id and remaining fields to the Controller. The socket and writer are touched only on the
 * executor's thread.
 */
package pl.renrevio.af.adapters;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.renrevio.af.communication.IMessageParser;
import pl.renrevio.af.communication.Message;
import pl.renrevio.af.controller.Controller;
import pl.renrevio.af.log.Logger;

/**
 * TCP client of the game server. One message a line, "ID;param;param", UTF-8. Connecting and
 * sending run in order on one background thread; a reader thread hands every line to the
 * Controller.
 */
public class ServerAdapter {
    private static final String SEPARATOR = ";";

    private final String host;
    private final int port;
    private final IMessageParser parser;
    /**
     * One worker thread keeps writes in the order send was called and after any earlier connect or
     * disconnect.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private Socket socket;
    private Writer writer;

    public ServerAdapter(String host, int port, IMessageParser parser) {
        this.host = host;
        this.port = port;
        this.parser = parser;
    }

    public void connect() {
        sender.execute(new Runnable() {
            public void run() {
                try {
                    socket = new Socket(host, port);
                    writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    // A separate thread is needed because readLine blocks; as a daemon it does not
                    // keep the process alive.
                    Thread readerThread = new Thread(new Runnable() {
                        public void run() {
                            read(reader);
                        }
                    });
                    readerThread.setDaemon(true);
                    readerThread.start();
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        });
    }

    public void disconnect() {
        sender.execute(new Runnable() {
            public void run() {
                try {
                    if (socket != null)
                        socket.close();
                } catch (Exception e) {
                    Logger.exception(e);
                }
                // Cleared after closing, so a later write on this adapter fails inside its try and
                // is only logged.
                socket = null;
                writer = null;
            }
        });
    }

    public void send(Message message) {
        // Params are joined using their string forms, and a null array sends the id alone.
        // Example: id 1 with params a and 7 writes 1;a;7.
        StringBuilder line = new StringBuilder().append(message.getID());
        if (message.getParams() != null) {
            for (Object param : message.getParams())
                line.append(SEPARATOR).append(param);
        }
        write(line.toString());
    }

    public void sendEmpty(int id) {
        write(String.valueOf(id));
    }

    private void write(final String line) {
        // Logged on the caller's thread when queued, not when actually written.
        Logger.debug("-> " + line);
        sender.execute(new Runnable() {
            public void run() {
                try {
                    writer.write(line + "\n");
                    writer.flush();
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        });
    }

    private void read(BufferedReader reader) {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                Logger.debug("<- " + line);
                // Blank lines are skipped rather than parsed as a message.
                if (line.trim().isEmpty())
                    continue;
                String[] fields = line.trim().split(SEPARATOR, -1);
                // Every field after the first becomes a param; a line holding only the id gives an
                // empty array.
                Object[] params = Arrays.copyOfRange(fields, 1, fields.length, Object[].class);
                Controller.getInstance().onMessage(new Message(parser.getType(fields[0]), params));
            }
        } catch (Exception e) {
            // The loop ends at end of stream or on an error, which is logged; the thread then
            // finishes without telling the Controller.
            Logger.exception(e);
        }
    }
}
