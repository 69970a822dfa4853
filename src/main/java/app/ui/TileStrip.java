/*
 * Cuts one image into equal tiles, laid side by side or stacked, and stores each tile's start
 * offset along the strip. drawTile draws a single tile from the shared image with drawRegion, and
 * getTileImage copies one tile into an image of its own.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Picture strip based class to draw its tiles.
 * 
 */
public final class TileStrip {

    public int tileWidth;

    public int tileHeight;

    public int tileCount;

    private Image image;

    private int[] tileOffsets;

    private int stripLength;

    /**
     * Chooses the axis that the tile offsets run along.
     */
    private boolean horizontal = false;

    private TileStrip(Image image, int tileWidth, int tileHeight) {
        this(image, tileWidth, tileHeight, false);
    }

    public TileStrip(Image image, int tileWidth, int tileHeight, boolean horizontal) {
        this.image = image;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.stripLength = (horizontal ? image.getWidth() : image.getHeight());
        // The tile count is rounded down: a height of 100 with 32-pixel tiles gives 3 tiles, and
        // the last 4 pixels are never drawn.
        this.tileCount = stripLength / (horizontal ? tileWidth : tileHeight);
        tileOffsets = new int[tileCount];
        for (int i = 0; i < tileCount; i++) {
            // Offsets are multiples of the tile size along the strip, for example 0, 32 and 64.
            tileOffsets[i] = i * (horizontal ? tileWidth : tileHeight);
        }
        this.horizontal = horizontal;

    }

    public TileStrip(Image image, int tileCount) {
        // Here tileCount is the number of vertically stacked, full-width tiles: a 96-pixel-high
        // image with 3 tiles gives tiles 32 pixels high.
        this(image, image.getWidth(), image.getHeight() / tileCount);
    }

    /**
     * This method draws the specified tile, at the specified location,
     * possibly mirrored by the given transform.
     * @param index Index of tile to draw.
     * @param x Screen x position.
     * @param y Screen y position.
     * @param transform Transformation attribute.
     * @param g Graphics object.
     */
    public void drawTile(int index, int x, int y, int transform, Graphics g) {
        // The anchor defaults to top-left.
        drawTile(g, index, x, y, transform, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the specified tile at the specified location, using the given
     * Graphics object.
     * @param index Index of tile to draw.
     * @param x Screen x position.
     * @param y Screen y position.
     * @param g Graphics object.
     */
    public void drawTile(Graphics g, int index, int x, int y, int transform, int anchor) {
        // An out-of-range index or a missing image draws nothing and reports nothing.
        if ((index < 0) || (index >= tileCount) || (image == null)) {
            return;
        }
        // Else
        if (horizontal) {
            g.drawRegion(image, tileOffsets[index], 0, tileWidth, tileHeight, transform, x, y, anchor);
        } else {
            g.drawRegion(image, 0, tileOffsets[index], tileWidth, tileHeight, transform, x, y, anchor);
        }
    }

    /**
     * Get the image from tile table for using it in other methods.
     * @param index
     * @return Image
     */
    public Image getTileImage(int index) {
        // Unlike drawTile, there is no index check: a region outside the image makes
        // Image.createImage throw IllegalArgumentException.
        int dx = (horizontal ? index * tileWidth : 0);
        int dy = (horizontal ? 0 : index * tileHeight);
        return Image.createImage(image, dx, dy, tileWidth, tileHeight, 0);
    }

    /**
     * Get the image for using it in other methods.
     * @return Image
     */
    public Image getImage() {
        return image;
    }
}
