package app.ui;

import java.util.Hashtable;

/**
 * Game data received from the server, by result type (Byte) to Vector; null until the game
 * engine is set up by GameState.init.
 */
public final class GameAssets {
    public static Hashtable data;
}
