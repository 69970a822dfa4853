package app.ui;

/**
 * Shared "try again" of a connection attempt: connects to the remembered server again; the
 * retry action and callback still installed run once connected.
 */
public final class ConnectActionHandler implements ActionHandler {
    public final void onEvent(Object arg) {
        Dialogs.closeAll(true);
        Dialogs.showProgress(Strings.get(55), false);
        NetworkState.connect();
    }
}
