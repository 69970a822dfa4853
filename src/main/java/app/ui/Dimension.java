/*
 * Holds a width and height pair that stays writable after construction.
 */
package app.ui;

public final class Dimension {
    public int width;
    public int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
