package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A cell of a menu grid: an icon from the shared icon set with its label under it. The menu
 * screen sets icons and iconBase for its mode before it packs and lays out the cells.
 */
public class MenuEntry extends Node {
    /**
     * The icon set of the menu being built; a cell whose icon is missing shows its label only.
     */
    public static Image[] icons;
    /**
     * The smallest cell width of the menu being built.
     */
    public static int iconBase;
    public int iconIndex;
    public String label;

    public MenuEntry(int icon, String label, Command2 command) {
        iconIndex = icon;
        this.label = label;
        this.command = command;
        padding = Metrics.defaultPadding;
    }

    protected final Image image() {
        return icons != null && iconIndex >= 0 && iconIndex < icons.length ? icons[iconIndex] : null;
    }

    /**
     * Sizes the cell to hold the icon and, under it, the label in the wider (bold) font.
     */
    public void pack() {
        Image img = image();
        Parent font = UiResources.highlightFont;
        int inset = (padding + border) << 1;
        int inner = Math.max(img == null ? 0 : img.getWidth(), font.stringWidth(label));
        width = Math.max(iconBase, inner + inset);
        height = (img == null ? 0 : img.getHeight() + Metrics.iconMargin) + font.getHeight() + inset;
    }

    public void paint() {
        Graphics g = AppCanvas.graphics;
        int inner = width - ((padding + border) << 1);
        int top = 0;
        Image img = image();
        if (img != null) {
            g.drawImage(img, inner >> 1, 0, Graphics.TOP | Graphics.HCENTER);
            top = img.getHeight() + Metrics.iconMargin;
        }
        (focused ? UiResources.highlightFont : UiResources.normalFont).drawString(g, label, inner >> 1, top, Graphics.TOP | Graphics.HCENTER);
    }
}
