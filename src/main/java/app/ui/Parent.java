/*
 * Wraps an LCDUI Font with a colour and does its own anchoring: drawString shifts the point by the
 * text's width and the font's height, then always draws with TOP|LEFT. The static fields are only
 * declared here.
 */
package app.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font with its colour. drawString takes any anchor, VCENTER included, and places the text
 * itself.
 */
public final class Parent {
    public static Object root;
    public static int depth;
    public static Object children;
    public static Object focused;
    public static boolean dirty;
    public static Object layout;
    public final Font font;
    public int color;

    public Parent(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int stringWidth(String text) {
        // A null string measures 0 wide, so callers can size missing text without a check.
        return text == null ? 0 : font.stringWidth(text);
    }

    public void drawString(Graphics g, String text, int x, int y, int anchor) {
        if (text == null) {
            return;
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            // HCENTER moves the start left by half the width: text 40 wide anchored at x 100
            // starts at 80.
            x -= stringWidth(text) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= stringWidth(text);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            // VCENTER moves up by half the font height: height 12 at y 50 puts the top at 44.
            y -= getHeight() >> 1;
        } else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            // BOTTOM and BASELINE are both treated as the bottom edge, one full font height up.
            y -= getHeight();
        }
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void cinitclone() {
    }
}
