package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartupTest {
    @Test
    void startShowsTheLoginScreenWithItsFields() throws Exception {
        Emulator.start();
        Emulator.waitForScreen(LoginScreen.class);
        LoginScreen login = (LoginScreen) Display2.activeScreen;
        assertNotNull(login.nickField);
        assertNotNull(login.passField);
        assertTrue(login.content.getItemCount() >= 3);
        assertEquals("1.0.0Beta", LoginScreen.notice);
        assertEquals(Strings.get(192), login.defaultCommand.label);
        Emulator.press("UP");
        Emulator.press("UP");
        Emulator.type("an");
        assertEquals("an", login.nickField.getText());
    }
}
