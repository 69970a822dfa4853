package app.ui;

import java.util.Vector;

/**
 * The numbers typed in the SMS dialog before, read from the "SmsTo" setting (numbers separated by
 * ';', latest first; PhoneFieldAction adds them). Choosing one reopens the SMS dialog with that
 * number and the text typed so far.
 */
public final class RecipientListScreen extends ListScreen {
    private final String text;

    public RecipientListScreen() {
        screenType = "RECIPIENTLIST";
        title = Strings.get(482);
        // The SMS dialog is closed while the list is shown; its text is kept for the new one.
        text = ((SearchScreen) Screen.current).getValue(1);
        Dialogs.closeAll(false);
        Vector numbers = numbers();
        fill(numbers);
        if (numbers.isEmpty()) {
            Dialogs.showMessage(Strings.get(213), false);
        }
    }

    private static Vector numbers() {
        Vector numbers = new Vector();
        String stored = PacketReader.readSetting("SmsTo");
        if (stored != null) {
            int start = 0;
            while (start < stored.length()) {
                int end = stored.indexOf(';', start);
                if (end < 0) {
                    end = stored.length();
                }
                if (end > start) {
                    numbers.addElement(stored.substring(start, end));
                }
                start = end + 1;
            }
        }
        return numbers;
    }

    /**
     * Puts the number first in the "SmsTo" setting, once.
     */
    static void remember(String number) {
        Vector numbers = numbers();
        numbers.removeElement(number);
        StringBuffer stored = new StringBuffer(number);
        for (int i = 0; i < numbers.size(); i++) {
            stored.append(';').append(numbers.elementAt(i));
        }
        PacketReader.writeSetting("SmsTo", stored.toString());
    }

    protected final void onSelect(int index, Object item) {
        goBack();
        MainController.showSmsResult((String) item);
        ((SearchScreen) Screen.current).fields[1].setText(text);
    }
}
