package app.ui;

/**
 * Opens a SocketClient on its own thread and reports the outcome to NetworkState. The
 * MainController form prepares a login-again: it drops the login screen's retry action, so only
 * NetworkState.callback runs once the session is up; run() then connects to the remembered
 * server.
 */
public final class ConnectTask implements Runnable {
    private SocketClient client;
    private String host;
    private int port;

    public ConnectTask(SocketClient client, String host, int port) {
        this.client = client;
        this.host = host;
        this.port = port;
    }

    public ConnectTask(MainController controller) {
        NetworkState.retryAction = null;
        NetworkState.retries = 0;
    }

    public final void run() {
        if (client == null) {
            NetworkState.connect();
            return;
        }
        try {
            SocketClient.open(client, host, port);
        } catch (Throwable e) {
            NetworkState.onConnectFailed(client);
            return;
        }
        NetworkState.onConnected(client);
    }
}
