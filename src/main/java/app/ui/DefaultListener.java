package app.ui;

/**
 * The listener used when nothing else handles an action: it only closes the top dialog.
 */
public final class DefaultListener implements ActionListener {
    public final void handleAction(Object arg) {
        Dialogs.closeCurrent();
    }
}
