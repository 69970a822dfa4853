package app.ui;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Loads the server list from NetworkState.serverUrl and shows it. The file is UTF-8 text, one
 * server per line: "name|host|port"; other lines are skipped. When the download fails the list
 * already known (or the built-in default) is shown.
 */
public final class ServerListTask implements Runnable {
    private final ServerListScreen screen;

    public ServerListTask(ServerListScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        loadServers();
        Dialogs.closeAll(true);
        // A screen that already shows its rows is replaced by a fresh one.
        ServerListScreen target = screen.serverPanel.getItemCount() > 1 ? new ServerListScreen() : screen;
        target.buildServerList();
        target.show(true);
    }

    /**
     * Replaces the known servers with those of the list file, unless it cannot be read.
     */
    static void loadServers() {
        Vector servers = load(NetworkState.serverUrl);
        if (servers != null && !servers.isEmpty()) {
            NetworkState.servers = servers;
        }
    }

    private static Vector load(String url) {
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            in = connection.openInputStream();
            return parse(new String(RequestSender.readAll(in), "UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }

    private static Vector parse(String text) {
        Vector servers = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            start = end + 1;
            int a = line.indexOf('|');
            int b = line.indexOf('|', a + 1);
            if (a > 0 && b > a) {
                try {
                    servers.addElement(new ServerEntry(line.substring(a + 1, b).trim(),
                            Integer.parseInt(line.substring(b + 1).trim()), line.substring(0, a).trim()));
                } catch (NumberFormatException e) {
                }
            }
        }
        return servers;
    }
}
