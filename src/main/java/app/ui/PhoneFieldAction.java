package app.ui;

/**
 * The fire key on the SMS number field. A typed number is kept for the recipient list, makes the
 * send command send directly (listMode 1) and moves on to the text field; an empty field leaves the
 * command opening the recipient list (listMode 0).
 */
public final class PhoneFieldAction implements ActionHandler {
    private final SearchScreen dialog;

    PhoneFieldAction(SearchScreen dialog) {
        this.dialog = dialog;
    }

    public final void onEvent(Object arg) {
        String number = dialog.getValue(0);
        if (number.length() > 0) {
            RecipientListScreen.remember(number);
            MainController.listMode = 1;
            MainController.phoneItem.label = Strings.get(313);
            dialog.fields[1].focus();
        } else {
            MainController.listMode = 0;
            MainController.phoneItem.label = Strings.get(480);
        }
    }
}
