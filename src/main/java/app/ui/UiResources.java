/*
 * Holds static slots for shared images and the screens' fonts: small system fonts, plain in white
 * and bold in yellow.
 */
package app.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * The fonts and the packed image file that the screens share.
 */
public final class UiResources {
    public static Object buttons;
    public static Object frames;
    public static Object tabs;
    public static Object arrows;
    public static Object bullets;
    public static Object icons;
    public static Object digits;
    public static Object labels;
    /**
     * Classpath location of the packed resource file.
     */
    public static String path = "/res.pak";
    public static Image logo;
    public static Parent normalFont = new Parent(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xFFFFFF);
    public static Parent highlightFont = new Parent(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), 0xFFFF00);
    /**
     * Starts as the same object as normalFont; assigning either field later does not change the
     * other.
     */
    public static Parent font = normalFont;

    public static void cinitclone() {
    }
}
