package app.ui;

/**
 * The header row of the server list ("Reload"): loads the server list again.
 */
public final class HeaderAction implements ActionHandler {
    private final ServerListScreen screen;

    public HeaderAction(ServerListScreen screen) {
        this.screen = screen;
    }

    public final void onEvent(Object arg) {
        Dialogs.closeAll(true);
        Dialogs.showProgress(Strings.get(262), false);
        new Thread(new ServerListTask(screen)).start();
    }
}
