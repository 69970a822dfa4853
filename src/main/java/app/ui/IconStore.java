package app.ui;

import javax.microedition.lcdui.Image;

/**
 * The server icon of the server list, loaded while the list is built.
 */
public final class IconStore {
    public static Image serverIcon;

    public static void load() {
        serverIcon = ImageResources.loadImage(UiResources.path, 12);
    }

    public static void unload() {
        serverIcon = null;
    }
}
