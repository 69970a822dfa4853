package app.ui;

import javax.microedition.lcdui.Image;

/**
 * The icon sets of the menu screens, read from the packed image file: entries 13 to 22 are the
 * main menu icons, 23 to 32 the game menu icons. Both sets stay loaded while a menu is shown.
 */
public final class Navigator {
    public static Image[] mainIcons;
    public static Image[] gameIcons;
    /**
     * The menu type shown (0 main, 1 game, 2 shop), or -1 while no menu is shown.
     */
    public static int shown = -1;

    /**
     * Called when a menu screen is built: loads the icon sets that are not loaded yet and makes
     * the given menu type the one shown next.
     */
    public static void reset(int type) {
        if (mainIcons == null) {
            mainIcons = load(13);
        }
        if (gameIcons == null) {
            gameIcons = load(23);
        }
        shown = type;
    }

    public static void show(int type) {
        reset(type);
    }

    /**
     * Called when a menu screen is left.
     */
    public static void hide() {
        shown = -1;
    }

    private static Image[] load(int first) {
        Image[] images = new Image[10];
        for (int i = 0; i < images.length; i++) {
            images[i] = ImageResources.loadImage(UiResources.path, first + i);
        }
        return images;
    }
}
