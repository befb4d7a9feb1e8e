package com.lorsalia.patchnotes;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocketFactory;

/**
 * Minimal anonymous Twitch IRC client (justinfan read-only login over TLS).
 *
 * Uses java.net.Socket + SSLSocketFactory. Runs as a daemon thread that:
 *  - connects to irc.chat.twitch.tv:6697
 *  - logs in with a random justinfanXXXXXX nick
 *  - JOINs "#channel" (channel lowercased)
 *  - answers PING with PONG
 *  - reconnects after a 10s delay on any error/EOF
 *  - on each PRIVMSG line matching our regex, calls onMessage(user, message)
 *
 * All state is static; only one connection at a time (a new start() stops the
 * old one first). onMessage runs on this worker thread.
 */
final class TwitchIrcClient {

    // ":user!user@user.tmi.twitch.tv PRIVMSG #channel :message"
    // group(1) = username, group(2) = message text
    private static final Pattern PRIVMSG = Pattern.compile("^:(\\w+)!\\w+@\\S+ PRIVMSG #\\S+ :(.*)$");

    private static volatile Thread thread;
    private static volatile boolean stop = false;
    private static volatile Socket current;

    private TwitchIrcClient() {}

    /** Begin (or restart) a background connection that joins the given channel and
     *  forwards every chat message to onMessage(user, text).
     *  The call runs on this worker thread — queue onto the server thread if you touch state. */
    static synchronized void start(String channel, BiConsumer<String, String> onMessage) {
        // Stopping the old worker first means only one connection is live; it exits on its own
        // interrupt flag even though the shared stop flag is cleared on the next line.
        stop();
        stop = false;
        Thread t = new Thread(() -> run(channel.toLowerCase(), onMessage), "patchnotes-twitch-irc");
        t.setDaemon(true);
        t.start();
        thread = t;
    }

    static synchronized void stop() {
        stop = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        // An interrupt does not wake a blocked socket read; closing the socket does.
        Socket s = current;
        if (s != null) try { s.close(); } catch (IOException ignored) {}
    }

    private static void run(String channel, BiConsumer<String, String> onMessage) {
        // an interrupted (replaced) worker must exit even after the shared stop flag is reset
        while (!stop && !Thread.currentThread().isInterrupted()) {
            // try-with-resources closes socket + reader + writer automatically
            try (var socket = SSLSocketFactory.getDefault()
                    .createSocket("irc.chat.twitch.tv", 6697);
                 var in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                 var out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8))) {
                current = socket;
                // Gives a nick from justinfan100000 to justinfan999999, always six digits.
                String nick = "justinfan" + (100000 + new Random().nextInt(900000));
                send(out, "NICK " + nick);
                send(out, "JOIN #" + channel);
                PatchNotes.LOG.info("Twitch chat: connected to #{}", channel);

                String line;
                while (!stop && !Thread.currentThread().isInterrupted() && (line = in.readLine()) != null) {
                    // PING is answered before matching, so keep-alive lines never reach onMessage.
                    if (line.startsWith("PING")) {
                        send(out, "PONG :tmi.twitch.tv");
                        continue;
                    }
                    if (Thread.currentThread().isInterrupted()) break; // stopped while the line was read
                    Matcher m = PRIVMSG.matcher(line);
                    // Lines that don't match, such as JOIN echoes and server numerics, are dropped
                    // silently.
                    if (m.matches()) onMessage.accept(m.group(1), m.group(2));
                }
            } catch (IOException e) {
                // After stop() the close shows up as an error here; it is not logged because the
                // disconnect was asked for, also when start() has cleared the stop flag since.
                if (!stop && !Thread.currentThread().isInterrupted())
                    PatchNotes.LOG.warn("Twitch chat: connection error ({}), retrying in 10s", e.toString());
            }
            if (!stop) {
                // An interrupt during the 10 s wait ends the worker instead of reconnecting.
                try { Thread.sleep(10_000); } catch (InterruptedException ie) { return; }
            }
        }
    }

    // IRC lines are CRLF-terminated; flush after each command so it is sent right away.
    private static void send(BufferedWriter out, String line) throws IOException {
        out.write(line + "\r\n");
        out.flush();
    }
}
