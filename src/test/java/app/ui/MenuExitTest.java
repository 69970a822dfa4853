/*
 * Logs in as "an", opens main menu entry 3 and presses the left soft key on the dialog it shows.
 * The app must then end: AppCanvas.app becomes null, AppCanvas.running is false and the session is
 * no longer connected.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class MenuExitTest {
    @Test
    void exitFromTheMainMenusInfoDialog() throws Exception {
        Emulator.start();
        Emulator.waitForScreen(LoginScreen.class);
        standin.Start.game.register("an", "1");
        Emulator.logIn("an", "1");
        Emulator.menu(3);
        Emulator.press("SOFT1");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return AppCanvas.app == null;
            }
        });
        assertFalse(AppCanvas.running);
        assertFalse(NetworkState.session.connected);
    }
}
