package app.ui;

/**
 * The fire key on the SMS number field. A typed number makes the send command send directly
 * (listMode 1) and moves on to the text field; an empty field leaves the command opening the
 * recipient list (listMode 0).
 */
public final class PhoneFieldAction implements ActionHandler {
    private final SearchScreen dialog;

    PhoneFieldAction(SearchScreen dialog) {
        this.dialog = dialog;
    }

    public final void onEvent(Object arg) {
        if (dialog.getValue(0).length() > 0) {
            MainController.listMode = 1;
            MainController.phoneItem.label = Strings.get(313);
            dialog.fields[1].focus();
        } else {
            MainController.listMode = 0;
            MainController.phoneItem.label = Strings.get(480);
        }
    }
}
