package app.ui;

/**
 * Shared "cancel" of a connection attempt: closes the dialogs and drops the session.
 */
public final class CancelActionHandler implements ActionHandler {
    public final void onEvent(Object arg) {
        Dialogs.closeAll(true);
        NetworkState.close();
    }
}
