package app.ui;

/**
 * A server row of the server list: the server name next to the server icon.
 */
public final class ServerListItem extends CommandLabel {
    final ServerListScreen screen;

    ServerListItem(ServerListScreen screen, String name) {
        this.screen = screen;
        fontNormal = UiResources.normalFont;
        setText(name);
    }
}
