/*
 * Starts the emulated application once for the whole class and waits until the login screen is
 * active. The first test checks that screen's fields, version tag and default command label, then
 * types into the nick field. The second checks that the language index follows the stored "lang"
 * setting each time MainController reloads it.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartupTest {
    @BeforeAll
    static void start() throws Exception {
        Emulator.start();
        Emulator.waitForScreen(LoginScreen.class);
    }

    @Test
    void startShowsTheLoginScreenWithItsFields() throws Exception {
        LoginScreen login = (LoginScreen) AppCanvas.activeScreen;
        assertNotNull(login.nickField);
        assertNotNull(login.passField);
        assertTrue(login.content.getItemCount() >= 3);
        assertEquals("1.0.0Beta", LoginScreen.versionTag);
        assertEquals(Strings.get(192), login.defaultCommand.label);
        // The typed text only lands in the nick field if that field holds focus; two UP presses
        // reach it from where the screen starts.
        Emulator.press("UP");
        Emulator.press("UP");
        Emulator.type("an");
        assertEquals("an", login.nickField.getText());
    }

    @Test
    void theLanguageComesFromTheStoredSetting() throws Exception {
        assertEquals("L_VI", PacketReader.readSetting("lang"));
        assertEquals(0, Strings.language);
        PacketReader.writeSetting("lang", "L_EN");
        MainController.loadLanguage();
        assertEquals(1, Strings.language);
        assertEquals("Login", Strings.get(192));
        // The setting is put back to L_VI and reloaded, so the shared application is left on
        // language 0.
        PacketReader.writeSetting("lang", "L_VI");
        MainController.loadLanguage();
        assertEquals(0, Strings.language);
        assertEquals("http://content.app.example/help_build.txt", NetworkState.helpUrl);
    }
}
