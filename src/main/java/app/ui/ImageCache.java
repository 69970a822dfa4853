package app.ui;

import javax.microedition.lcdui.Image;

/**
 * Images of the login screen and the game-type dialog, read from the packed image file:
 * entry 1 is the banner, 2 to 6 the menu icons and 7 on the login screen's corner icons.
 */
public final class ImageCache {
    public static Object images, names, background, logo, frame, arrows, icons, avatars, flags, cards, cardBacks, chips,
            buttons, digits, cursor;
    public static Image banner;
    public static Image[] menuIcons;

    /**
     * Reloads the banner and the menu icons.
     */
    public static void clear() {
        banner = ImageResources.loadImage(UiResources.path, 1);
        menuIcons = load(2, 5);
    }

    public static Image[] loadIcons(int set) {
        return load(7 + set * 5, 5);
    }

    static Image[] load(int first, int count) {
        Image[] result = new Image[count];
        for (int i = 0; i < count; i++) {
            result[i] = ImageResources.loadImage(UiResources.path, first + i);
        }
        return result;
    }

    public static void cinitclone() {
    }
}
