/*
 * Checks that confirming the help question ends the app. It stores a question and a link as
 * settings and logs in through the first server. It then opens main menu entry 6 and confirms the
 * dialog with the left soft key. The app must then be torn down, and the link must reach
 * MicroEmulator's message listeners exactly once.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

class ExitTest {
    @Test
    void helpWithAQuestionOpensTheLinkAndExits() throws Exception {
        // Collects the text of every message sent through Message; the listener is added before
        // the emulator starts, so nothing reported later is missed.
        final Vector reported = new Vector();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                reported.addElement(text);
            }
        });
        Emulator.start();
        Emulator.waitForScreen(LoginScreen.class);
        // Both settings are written before login, so the assertions after menu(6) expect the
        // dialog to show exactly this question.
        PacketReader.writeSetting("question", "T\u1ea3i b\u1ea3n m\u1edbi?");
        PacketReader.writeSetting("link", "http://content.app.example/new.jad");
        ((LoginScreen) AppCanvas.activeScreen).nickField.setText("ha");
        ((LoginScreen) AppCanvas.activeScreen).passField.setText("1");
        // As in Emulator.logIn, the first SELECT submits the login form and the second picks the
        // first entry of the server list.
        Emulator.press("SELECT");
        Emulator.press("SELECT");
        // Waits for the session itself rather than a screen change, since the link check needs a
        // live connection to be closed later.
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return NetworkState.hasSession();
            }
        });
        // Drops any dialog left from login so that the left soft key in menu(6) opens the screen's
        // own menu.
        Dialogs.closeAll(false);
        Emulator.menu(6);
        assertEquals("T\u1ea3i b\u1ea3n m\u1edbi?", Emulator.dialogText());
        Emulator.press("SOFT1");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return AppCanvas.app == null;
            }
        });
        assertFalse(AppCanvas.running);
        assertFalse(NetworkState.session.connected);
        assertNull(MainController.instance);
        // Exactly one message may contain the link, so a report repeated during shutdown fails the
        // test.
        assertEquals(1, count(reported, "http://content.app.example/new.jad"));
    }

    /**
     * Counts the texts that contain part; String.valueOf turns a null element into "null" instead
     * of throwing, e.g. ["get link", null, "x"] with part "link" gives 1.
     */
    private static int count(Vector texts, String part) {
        int n = 0;
        for (int i = 0; i < texts.size(); i++) {
            n += String.valueOf(texts.elementAt(i)).indexOf(part) >= 0 ? 1 : 0;
        }
        return n;
    }
}
