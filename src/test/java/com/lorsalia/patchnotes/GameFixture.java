package com.lorsalia.patchnotes;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import launcher.Game;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A new world with the local player, started as the launcher starts it; what the game prints is kept. */
abstract class GameFixture {
    @TempDir Path dir;
    Game game;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream console;

    @BeforeEach
    void startGame() throws Exception {
        console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) {
                printed.write(b);
                console.write(b);
            }
        }, true));
        game = new Game(dir);
        game.startServer();
    }

    @AfterEach
    void stopGame() {
        if (game.server != null) game.stop();
        System.setOut(console);
    }

    /** Everything printed since the last call. */
    String printed() {
        String s = printed.toString();
        printed.reset();
        return s;
    }

    PatchNotesData data() {
        return PatchNotesData.get(game.server);
    }

    /** Stops the game as on quit and opens the same world again. */
    void restart() throws Exception {
        game.stop();
        game = new Game(dir);
        game.startServer();
    }
}
