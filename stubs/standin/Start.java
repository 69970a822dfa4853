/*
 * Starts the stand-in servers on this machine (the game server on 127.0.0.1:19126, as the
 * served server list names it, and the content server on a free port), points the JVM's http
 * proxy setting at the content server, declares the stand-in camera's capture support (the system
 * properties the program reads), then runs MicroEmulator with the given arguments.
 */
package standin;

import java.io.File;
import java.io.IOException;

public final class Start {
    public static final int GAME_PORT = 19126;
    public static GameServer game;
    public static ContentServer content;

    private Start() {
    }

    public static synchronized void standIns() throws IOException {
        if (game != null) {
            return;
        }
        game = new GameServer();
        game.start(GAME_PORT);
        content = new ContentServer(new File("stubs/content"));
        int port = content.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("supports.video.capture", "true");
        System.setProperty("video.snapshot.encodings", "encoding=png encoding=bmp");
    }

    public static void main(String[] args) throws Exception {
        standIns();
        org.microemu.app.Main.main(args);
    }
}
