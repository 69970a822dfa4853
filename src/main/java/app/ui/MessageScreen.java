package app.ui;

import java.util.Vector;

/**
 * The messages received in this session, latest first. Showing the screen marks them read.
 */
public final class MessageScreen extends ListScreen {
    /**
     * Texts added by MessagePopup as the messages arrive.
     */
    public static Vector inbox = new Vector();

    public MessageScreen() {
        screenType = "MESSAGE";
        title = Strings.get(198);
    }

    public final void onShow() {
        fill(inbox);
        super.onShow();
        MainController.resetCounter();
    }
}
