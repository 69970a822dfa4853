package app.ui;

/**
 * Leaves a text screen: closes the dialogs and goes back to the previous screen.
 */
public final class ContactAction implements ActionHandler {
    public final void onEvent(Object arg) {
        Dialogs.closeAll(false);
        AppCanvas.current().goBack();
    }
}
