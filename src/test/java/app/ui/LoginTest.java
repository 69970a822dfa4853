package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoginTest {
    @BeforeAll
    static void start() throws Exception {
        Emulator.start();
        Emulator.waitForScreen(LoginScreen.class);
    }

    @Test
    void registerThenLogIn() throws Exception {
        LoginScreen login = (LoginScreen) Display2.activeScreen;
        Emulator.press("SOFT1");
        Emulator.press("SELECT");
        assertEquals(1, LoginScreen.loginMode);
        Emulator.type("an");
        Emulator.press("DOWN");
        Emulator.type("123");
        Emulator.press("DOWN");
        Emulator.type("123");
        Emulator.press("SELECT");
        Emulator.waitForDialog("an");
        Emulator.press("SOFT1");
        Emulator.press("SOFT1");
        Emulator.press("SELECT");
        assertEquals(0, LoginScreen.loginMode);
        Emulator.press("SELECT");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return Screen.current instanceof ServerListScreen;
            }
        });
        Emulator.press("SELECT");
        Emulator.waitForScreen(MenuScreen.class);
        assertEquals("an", Display2.activeScreen.title);
    }
}
