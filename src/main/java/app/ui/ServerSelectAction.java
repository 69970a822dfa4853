package app.ui;

/**
 * Picking a server: remember it, connect to it and log in with LoginScreen.loginNick /
 * loginPass once connected (this is the retry action of that connect).
 */
public final class ServerSelectAction implements ActionHandler, ActionListener {
    private final ServerListScreen screen;
    private final ServerEntry server;

    public ServerSelectAction(ServerListScreen screen, ServerEntry server) {
        this.screen = screen;
        this.server = server;
    }

    public final void onEvent(Object arg) {
        Dialogs.closeAll(true);
        Dialogs.showProgress(Strings.get(55), false);
        if (NetworkState.hasSession() && NetworkState.server == server) {
            handleAction(null);
            return;
        }
        NetworkState.close();
        NetworkState.server = server;
        NetworkState.retryAction = this;
        NetworkState.connect();
    }

    public final void handleAction(Object arg) {
        NetworkState.sendLogin(LoginScreen.loginNick, LoginScreen.loginPass);
    }
}
