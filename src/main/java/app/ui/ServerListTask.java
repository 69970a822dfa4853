package app.ui;

import java.util.Vector;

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
        try {
            byte[] data = RequestSender.download(url);
            return data == null ? null : parse(new String(data, "UTF-8"));
        } catch (Exception e) {
            return null;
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
            int nameEnd = line.indexOf('|');
            int hostEnd = line.indexOf('|', nameEnd + 1);
            if (nameEnd > 0 && hostEnd > nameEnd) {
                try {
                    servers.addElement(new ServerEntry(line.substring(nameEnd + 1, hostEnd).trim(),
                            Integer.parseInt(line.substring(hostEnd + 1).trim()), line.substring(0, nameEnd).trim()));
                } catch (NumberFormatException e) {
                }
            }
        }
        return servers;
    }
}
