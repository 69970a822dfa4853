package app.ui;

import java.util.Vector;

/**
 * The background jobs in progress; they are paused while the app is in the background.
 */
public final class Tasks {
    public static Vector active = new Vector();

    public static void pauseAll() {
        for (int i = 0; i < active.size(); i++) {
            ((PendingTask) active.elementAt(i)).started = false;
        }
    }

    public static void resumeAll() {
        for (int i = 0; i < active.size(); i++) {
            ((PendingTask) active.elementAt(i)).started = true;
        }
    }
}
