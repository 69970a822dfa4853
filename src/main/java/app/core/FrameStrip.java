package app.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite animation sequence. Splits a horizontal or vertical strip
 * image into equal-size frames for rendering.
 */
public final class FrameStrip {
	public int frameCount;
	public int frameWidth;
	public int frameHeight;

	private int[] frameOffsets;
	private Image image;
	private int sourceSize;
	private boolean vertical = false;

	private FrameStrip(Image img, int frameW, int frameH) {
		// The default layout stacks frames top to bottom. Note that "vertical" true places them
		// side by side.
		this(img, frameW, frameH, false);
	}

	public FrameStrip(Image img, int frameW, int frameH, boolean vertical) {
		this.image = img;
		this.frameWidth = frameW;
		this.frameHeight = frameH;
		// For a 16-pixel-tall strip 64 pixels high, this gives 4 frames at offsets 0, 16, 32 and
		// 48. Leftover pixels are dropped.
		this.sourceSize = vertical ? img.getWidth() : img.getHeight();
		int divisor = vertical ? frameW : frameH;
		this.frameCount = this.sourceSize / divisor;
		this.frameOffsets = new int[this.frameCount];
		for (int i = 0; i < this.frameCount; i++) {
			this.frameOffsets[i] = (vertical ? frameW : frameH) * i;
		}
		this.vertical = vertical;
	}

	/** Splits the image into the given number of full-width frames stacked top to bottom. */
	public FrameStrip(Image img, int numRows) {
		// numRows must be positive. A height of 60 with 4 rows gives 15-pixel frames.
		this(img, img.getWidth(), img.getHeight() / numRows);
	}

	/** Draws the specified frame at the position. */
	public final void drawFrame(int frameIndex, int x, int y, int transform, Graphics g) {
		drawClipped(g, frameIndex, x, y, transform, Graphics.TOP | Graphics.LEFT);
	}

	/** Draws a clipped frame with specific anchor. */
	public final void drawClipped(Graphics g, int frameIndex, int x, int y, int transform, int anchor) {
		// An out-of-range index or a null image draws nothing.
		if (frameIndex < 0 || frameIndex >= this.frameCount) {
			return;
		}
		if (!this.vertical && this.image != null) {
			g.drawRegion(this.image, 0, this.frameOffsets[frameIndex], this.frameWidth, this.frameHeight, transform, x,
					y, anchor);
		} else if (this.image != null && this.vertical) {
			g.drawRegion(this.image, this.frameOffsets[frameIndex], 0, this.frameWidth, this.frameHeight, transform, x,
					y, anchor);
		}
	}

	/** Extracts a frame as a new image. */
	public final Image extractFrame(int frameIndex) {
		// This uses the same offsets as frameOffsets, computed directly from the index.
		int x = this.vertical ? frameIndex * this.frameWidth : 0;
		int y = this.vertical ? 0 : frameIndex * this.frameHeight;
		return Image.createImage(this.image, x, y, this.frameWidth, this.frameHeight, 0);
	}

	public final Image getImage() {
		return image;
	}
}
