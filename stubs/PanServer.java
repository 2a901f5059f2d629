// Stand-in for the Pan game server (which cannot be had here): no game rules. It listens on the
// given port, prints each line that a connected app sends, and sends every line typed on its
// standard input to all connected apps. Run: java stubs/PanServer.java 5555
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PanServer {
    private static final List<PrintWriter> clients = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws Exception {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
        System.out.println("listening on " + server.getLocalPort());
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    serve(server.accept());
                } catch (Exception e) {
                    System.out.println("accept: " + e);
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            for (PrintWriter client : clients)
                client.println(line);
            System.out.println("sent to " + clients.size() + ": " + line);
        }
    }

    private static void serve(Socket socket) throws Exception {
        PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        clients.add(out);
        System.out.println("connected: " + socket.getRemoteSocketAddress());
        Thread reader = new Thread(() -> {
            try {
                String line;
                while ((line = in.readLine()) != null)
                    System.out.println("app: " + line);
            } catch (Exception e) {
                System.out.println("read: " + e);
            }
            clients.remove(out);
            System.out.println("disconnected");
        });
        reader.setDaemon(true);
        reader.start();
    }
}
