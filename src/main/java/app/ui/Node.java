package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything laid out on a screen. x and y move toward scrollX and scrollY on each
 * update, so a node placed away from its target slides in.
 */
public class Node {
    public static Object root;
    public int x;
    public int y;
    public int width;
    public int height;
    public int padding;
    public int border;
    public int scrollX;
    public int scrollY;
    public int weight;
    public boolean selected;
    public boolean focused;
    public boolean hidden;
    public boolean hasCommand;
    public Command2 command;
    public Dimension preferredSize = new Dimension(0, 0);
    public Container owner;

    public void setBounds(int x, int y, int width, int height) {
        this.x = this.scrollX = x;
        this.y = this.scrollY = y;
        this.width = width;
        this.height = height;
    }

    public final void focus() {
        if (owner != null) {
            owner.setFocus(this);
        }
    }

    public boolean isFocusable() {
        return command != null;
    }

    public void updateScroll() {
        x += step(scrollX - x);
        y += step(scrollY - y);
    }

    static int step(int gap) {
        return (gap >> 1) == 0 && gap != 0 ? gap : gap >> 1;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void paint() {
    }

    public void paintBackground() {
    }

    /**
     * Returns true when the key was used here.
     */
    public boolean keyPressed(int keyCode) {
        return false;
    }

    /**
     * Draws the node with its top-left corner at (ox + x, oy + y), clipped to its bounds.
     */
    public void draw(int ox, int oy) {
        if (hidden) {
            return;
        }
        Graphics g = AppCanvas.graphics;
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        int tx = ox + x, ty = oy + y, inset = padding + border;
        g.translate(tx, ty);
        g.clipRect(0, 0, width, height);
        if (focused) {
            g.setColor(Metrics.focusColor);
            g.fillRect(0, 0, width, height);
        }
        paintBackground();
        g.translate(inset, inset);
        paint();
        g.translate(-tx - inset, -ty - inset);
        g.setClip(cx, cy, cw, ch);
    }

    public static void cinitclone() {
    }
}
