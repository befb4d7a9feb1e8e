// Stand-in for the Twitch chat server (irc.chat.twitch.tv): TLS IRC on loopback port 6697.
package twitchchat;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Usage: ChatServer [keystore] (default stubs/twitch/chat.p12). Accepts NICK and JOIN, sends a PING every
 * minute and drops a client that has not answered the last one, and relays each typed line "user message"
 * to every joined channel as ":user!user@user.tmi.twitch.tv PRIVMSG #channel :message".
 */
public class ChatServer implements Closeable {
    public static final int PORT = 6697;
    private static final char[] PASSWORD = "twitchchat".toCharArray();
    private final ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws Exception {
        ChatServer chat = new ChatServer(Path.of(args.length > 0 ? args[0] : "stubs/twitch/chat.p12"), 60_000);
        System.out.println("[chat server] listening on port " + PORT + "; type: user message");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 2);
            if (w.length < 2 || !w[0].matches("\\w+")) System.out.println("[chat server] type: user message");
            else if (chat.say(w[0], w[1]) == 0) System.out.println("[chat server] nobody has joined a channel yet");
        }
        chat.close();
    }

    /** Listens on the loopback address with the key in the keystore; pings every pingMillis. */
    public ChatServer(Path keystore, long pingMillis) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) { ks.load(in, PASSWORD); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = tls.getServerSocketFactory().createServerSocket(PORT, 8, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Client c = new Client(server.accept());
                    clients.add(c);
                    daemon(c::read);
                }
            } catch (IOException closed) {}
        });
        daemon(() -> {
            try {
                while (!server.isClosed()) {
                    Thread.sleep(pingMillis);
                    for (Client c : clients) {
                        if (c.awaitingPong) c.drop("no PONG to the last PING");
                        else c.ping();
                    }
                }
            } catch (InterruptedException stop) {}
        });
    }

    /** Sends the message as user to every joined channel; returns how many clients got it. */
    public int say(String user, String message) {
        int n = 0;
        for (Client c : clients) {
            if (c.channel != null && c.send(":" + user + "!" + user + "@" + user + ".tmi.twitch.tv PRIVMSG #" + c.channel + " :" + message)) n++;
        }
        return n;
    }

    /** Waits until a client has joined a channel; returns the channel, or null after timeoutMillis. */
    public synchronized String awaitJoin(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        for (long left; (left = end - System.currentTimeMillis()) > 0; wait(left)) {
            for (Client c : clients) if (c.channel != null) return c.channel;
        }
        return null;
    }

    /** PINGs every joined client and waits for their PONGs, so each has read all lines sent before. */
    public synchronized boolean pingAll(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        for (Client c : clients) if (c.channel != null) c.ping();
        for (long left; (left = end - System.currentTimeMillis()) > 0; wait(left)) {
            if (clients.stream().noneMatch(c -> c.awaitingPong)) return true;
        }
        return false;
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Client c : clients) c.drop("server closed");
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "twitch-chat-server");
        t.setDaemon(true);
        t.start();
    }

    private final class Client {
        final Socket socket;
        volatile String nick = "?", channel;
        volatile boolean awaitingPong;

        Client(Socket socket) { this.socket = socket; }

        void read() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] w = line.split(" ", 2);
                    switch (w[0]) {
                        case "NICK" -> { nick = w[1]; send(":tmi.twitch.tv 001 " + nick + " :Welcome, GLHF!"); }
                        case "JOIN" -> {
                            send(":" + nick + "!" + nick + "@" + nick + ".tmi.twitch.tv JOIN " + w[1]);
                            System.out.println("[chat server] " + nick + " joined " + w[1]);
                            // A later JOIN replaces the stored channel, so a client is in at most
                            // one channel at a time, while Twitch lets one connection join
                            // several.
                            synchronized (ChatServer.this) { channel = w[1].substring(1); ChatServer.this.notifyAll(); }
                        }
                        case "PONG" -> { synchronized (ChatServer.this) { awaitingPong = false; ChatServer.this.notifyAll(); } }
                        // Every other command, CAP and PASS among them, which Twitch accepts, gets
                        // a 421 reply here and changes nothing.
                        default -> send(":tmi.twitch.tv 421 " + nick + " " + w[0] + " :Unknown command");
                    }
                }
            } catch (IOException gone) {}
            drop("disconnected");
        }

        void ping() {
            awaitingPong = true;
            send("PING :tmi.twitch.tv");
        }

        synchronized boolean send(String line) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void drop(String why) {
            if (!clients.remove(this)) return;
            try { socket.close(); } catch (IOException ignored) {}
            System.out.println("[chat server] " + nick + " left: " + why);
        }
    }
}
