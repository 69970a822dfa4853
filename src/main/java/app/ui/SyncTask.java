package app.ui;

/**
 * Asks the server for the current account data (features and profile) once the session is up.
 */
public final class SyncTask extends GameListener {
    private final MainController controller;

    public SyncTask(MainController controller) {
        this.controller = controller;
    }

    public final void onResult(Object result) {
        Dialogs.showProgress(Strings.get(262), true);
        NetworkState.sendRequest(new PacketReader(NetworkState.SYNC));
    }
}
