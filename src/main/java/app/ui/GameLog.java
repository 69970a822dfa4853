package app.ui;

import java.util.Vector;

/**
 * Lines logged during the current round; emptied when a new round starts.
 */
public final class GameLog {
    public static Vector entries = new Vector();
}
