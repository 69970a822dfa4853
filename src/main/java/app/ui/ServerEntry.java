package app.ui;

/**
 * One game server of the server list.
 */
public final class ServerEntry {
    public String host;
    public int port;
    public String name;

    public ServerEntry(String host, int port, String name) {
        this.host = host;
        this.port = port;
        this.name = name;
    }
}
