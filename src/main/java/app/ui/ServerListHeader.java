package app.ui;

/**
 * The first row of the server list, above the servers: its command reloads the list.
 */
public final class ServerListHeader extends CommandLabel {
    final ServerListScreen screen;

    ServerListHeader(ServerListScreen screen, String label) {
        this.screen = screen;
        fontNormal = UiResources.normalFont;
        setText(label);
    }
}
