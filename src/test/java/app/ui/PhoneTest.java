/*
 * Drives phone features through the emulator. It covers SMS from the shop's top-up page and from
 * the invitation menu entry, refilling the composer from the recipient list, empty-number and
 * failed sends, camera capture and cancel, the hotline call, and alert vibration. A
 * MessageListener registered before start-up appends every shown message text to reported, and the
 * hotline test reads the dialled "tel:" URL from it. Sent SMS are read back from Connection.SENT.
 * Before each test, dialogs are closed, the network is closed and the app returns to login, so
 * each test logs in for itself.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.imageio.ImageIO;

import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;
import javax.wireless.messaging.TextMessage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.cldc.sms.Connection;

/**
 * The phone's jobs through the device stand-ins: SMS, camera, hotline call and vibration.
 */
class PhoneTest {
    private static final Vector reported = new Vector();

    static {
        // Seeding one empty element lets lastElement be called before any message arrives; on an
        // empty Vector it would throw.
        reported.addElement("");
    }

    @BeforeAll
    static void start() throws Exception {
        // Registered before Emulator.start, so messages shown during start-up are recorded too.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                reported.addElement(text);
            }
        });
        Emulator.start();
        Emulator.waitForScreen(LoginScreen.class);
        // The account is registered once and every test logs in with it.
        standin.Start.game.register("khanh", "pw");
    }

    @BeforeEach
    void backToLogin() throws Exception {
        Dialogs.closeAll(false);
        NetworkState.close();
        MainController.returnToLogin();
        Emulator.waitForScreen(LoginScreen.class);
    }

    /** Logs in and opens the shop. */
    private static void shop() throws InterruptedException {
        // The menus focus the first cell, as at the first login.
        MenuScreen.selectedIndex = 0;
        Emulator.logIn("khanh", "pw");
        // From the first cell, RIGHT then SELECT opens the shop, which is recognised by its
        // screenType "SHOPMENU".
        Emulator.press("RIGHT");
        Emulator.press("SELECT");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return "SHOPMENU".equals(AppCanvas.activeScreen.screenType);
            }
        });
    }

    /** Opens the shop's top-up page, which the stand-in answers with the SMS composer. */
    private static SearchScreen topUp() throws InterruptedException {
        shop();
        Emulator.press("RIGHT");
        Emulator.press("SELECT");
        return composer();
    }

    private static SearchScreen composer() throws InterruptedException {
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                // The composer is watched through Screen.current, not through
                // AppCanvas.activeScreen.
                return Screen.current instanceof SearchScreen;
            }
        });
        return (SearchScreen) Screen.current;
    }

    /** Types digits into a letter field: each key is pressed until its digit comes round. */
    private static void dial(String digits) throws InterruptedException {
        for (int i = 0; i < digits.length(); i++) {
            char digit = digits.charAt(i);
            // The digit's index in its key's letter string, plus one, is the number of presses; a
            // digit at index 3 means four presses.
            for (int n = TextField.keyMap[digit - '0'].indexOf(digit); n >= 0; n--) {
                Emulator.key(digit);
            }
        }
    }

    private static TextMessage lastSms() {
        // Throws if nothing has been sent yet.
        return (TextMessage) Connection.SENT.lastElement();
    }

    @Test
    void anSmsFromTheTopUpPageIsSentAndRecorded() throws Exception {
        topUp();
        dial("0903");
        Emulator.press("SELECT");
        Emulator.type("Hi");
        Emulator.press("SOFT1");
        assertEquals("sms://0903", lastSms().getAddress());
        // The typed text is followed by a line with "NAP" and the logged-in name.
        assertEquals("Hi\nNAP khanh", lastSms().getPayloadText());
        // Only the first four characters are checked, because the setting may hold several numbers
        // separated by ';', as written below.
        assertEquals("0903", PacketReader.readSetting("SmsTo").substring(0, 4));
    }

    @Test
    void theSmsEntryOfThePopupsSendsTheInvitation() throws Exception {
        shop();
        Emulator.menu(1);
        composer();
        assertNull(NetworkState.callback);
        dial("0905");
        Emulator.press("SELECT");
        Emulator.type("Hi");
        Emulator.press("SOFT1");
        assertEquals("sms://0905", lastSms().getAddress());
        assertEquals("Hi\nM\u1eddi b\u1ea1n ch\u01a1i c\u00f9ng khanh", lastSms().getPayloadText());
        // After the send, two SOFT2 presses back out and SOFT1 opens the popup, whose first entry
        // must be the sync command.
        Emulator.press("SOFT2");
        Emulator.press("SOFT2");
        Emulator.press("SOFT1");
        assertSame(MainController.syncItem, AppCanvas.activeScreen.popupMenu.getItem(0).command);
    }

    @Test
    void theRecipientListReopensTheComposerWithTheNumberAndText() throws Exception {
        // Two saved numbers; DOWN in the list later picks the second one, 0903.
        PacketReader.writeSetting("SmsTo", "0904;0903");
        topUp();
        Emulator.press("DOWN");
        Emulator.type("Lo");
        // Here SOFT1 leads to RecipientListScreen. Picking a number refills the composer and keeps
        // the typed text "Lo".
        Emulator.press("SOFT1");
        Emulator.waitForScreen(RecipientListScreen.class);
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        SearchScreen dialog = composer();
        assertEquals("0903", dialog.getValue(0));
        assertEquals("Lo", dialog.getValue(1));
        Emulator.press("SOFT1");
        assertEquals("sms://0903", lastSms().getAddress());
        assertEquals("Lo\nNAP khanh", lastSms().getPayloadText());
    }

    @Test
    void anEmptyNumberSendsNothingAndAFailedSendShowsTheError() throws Exception {
        // Counted first, so the last assertion shows that neither attempt added an SMS.
        int sent = Connection.SENT.size();
        topUp();
        dial("09");
        Emulator.press("SELECT");
        // Returns to the number field and removes the two typed digits before trying to send.
        Emulator.press("UP");
        Emulator.press("LEFT");
        Emulator.press("LEFT");
        Emulator.press("SOFT1");
        assertEquals(Strings.get(221), Emulator.dialogText());
        Emulator.press("SELECT");
        // Letters as the number make the send fail, and the error dialog is shown instead.
        Emulator.type("abc");
        Emulator.press("SOFT1");
        assertEquals("Kh\u00f4ng g\u1eedi \u0111\u01b0\u1ee3c tin nh\u1eafn", Emulator.dialogText());
        assertEquals(sent, Connection.SENT.size());
    }

    private static Vector capture() throws InterruptedException {
        final Vector handed = new Vector();
        // The camera view shows as an LCDUI Form in place of the canvas, which is what the wait
        // detects.
        MainController.startCapture(new ActionListener() {
            public void handleAction(Object arg) {
                handed.addElement(arg);
            }
        });
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() instanceof Form;
            }
        });
        return handed;
    }

    private static void waitForCanvas() throws InterruptedException {
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() == AppCanvas.app;
            }
        });
    }

    @Test
    void aCaptureHandsTheSnapshotToTheListenerAndClosesTheCamera() throws Exception {
        final Vector handed = capture();
        Player camera = MainController.player;
        // SOFT2 takes the snapshot. The listener receives PNG bytes 100 pixels wide, the player is
        // closed and cleared, and the canvas comes back.
        Emulator.press("SOFT2");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return handed.size() == 1;
            }
        });
        byte[] png = (byte[]) handed.elementAt(0);
        assertEquals(100, ImageIO.read(new ByteArrayInputStream(png)).getWidth());
        assertEquals(Player.CLOSED, camera.getState());
        assertNull(MainController.player);
        waitForCanvas();
    }

    @Test
    void cancelClosesTheCameraAndAPhoneWithoutCaptureShowsTheText() throws Exception {
        Vector handed = capture();
        Player camera = MainController.player;
        // SOFT1 cancels: the player closes and the listener is never called.
        Emulator.press("SOFT1");
        waitForCanvas();
        assertEquals(Player.CLOSED, camera.getState());
        assertTrue(handed.isEmpty());
        // Without supports.video.capture, startCapture shows Strings.get(502) and creates no
        // player. The property is restored in finally for later tests.
        System.clearProperty("supports.video.capture");
        try {
            MainController.startCapture(null);
            assertEquals(Strings.get(502), Emulator.dialogText());
            assertNull(MainController.player);
        } finally {
            System.setProperty("supports.video.capture", "true");
        }
    }

    @Test
    void theHotlineIsCalledFromTheLoginMenuAndAGivenNumberIsKept() throws Exception {
        // Clearing both the saved and the in-memory hotline makes the login menu's fifth entry
        // dial 19001234.
        PacketReader.writeSetting("Hotline", null);
        MainController.hotlineNumber = null;
        Emulator.press("SOFT1");
        for (int i = 0; i < 4; i++) {
            Emulator.press("DOWN");
        }
        Emulator.press("SELECT");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return reported.lastElement().toString().endsWith("tel:19001234");
            }
        });
        MainController.callHotline("0987");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return reported.lastElement().toString().endsWith("tel:0987");
            }
        });
        // With the in-memory field cleared again, getHotline still returns "0987", so the given
        // number outlives that field.
        MainController.hotlineNumber = null;
        assertEquals("0987", MainController.getHotline());
    }

    @Test
    void anAlertVibratesOnlyWhenVibrationIsOn() {
        AppCanvas.app.pendingVibrate = 0;
        // Index 1 of settingValues acts as the vibration switch: 0 leaves pendingVibrate at 0, and
        // 1 sets it to 1.
        SettingScreen.settingValues[1] = 0;
        BaseChatScreen.showAlert("x");
        assertEquals(0, AppCanvas.app.pendingVibrate);
        SettingScreen.settingValues[1] = 1;
        BaseChatScreen.showAlert("x");
        assertEquals(1, AppCanvas.app.pendingVibrate);
    }
}
