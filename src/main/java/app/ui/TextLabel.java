/*
 * A label drawing text with an optional icon tile, aligned left, centre or right inside its padded
 * box, with the icon before, after, above or below the text. setText recomputes preferred and
 * actual size from both fonts and the icon. Text wider than the box scrolls left 2 px per update
 * once the start delay ends, then pauses and snaps back to offset 0; with highlight 1 the pause
 * end instead sends the label to -height, and reaching it clears the screen ticker. Flashing and
 * highlighted labels fill their background in a set colour.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public class TextLabel extends Node {
	public String text;
	public TileStrip icon;
	public int iconOffset = 0;

	/**
	 * align picks the text x in paint: 20 draws from the left edge, 17 from the centre, 24 from
	 * the right edge.
	 */
	public int align = 20;
	/**
	 * In paint iconAlign 8 puts the icon before the text, 4 after it, 16 at the bottom and 32 at
	 * the top; nothing in this class changes it from 8.
	 */
	private int iconAlign = 8;
	private int iconSpacing = 2;
	/**
	 * x of left-aligned text with no icon; it runs from 0 down past -overflow while scrolling.
	 */
	private int scrollOffset = 0;
	/**
	 * Pixels by which the text exceeds the room it has.
	 */
	private int overflow = 0;
	private boolean scrollReady = false;
	private boolean scrollEnabled = true;
	public Parent fontNormal = UiResources.normalFont;
	public Parent fontSelected = UiResources.highlightFont;
	public boolean flashing = false;
	public byte highlight = 0;
	private long scrollStartTime;
	/**
	 * A delay of -1 means no timer is pending.
	 */
	private long scrollDelay = -1;
	private long pauseStart;
	private long pauseDelay = -1;

	public TextLabel() {
		selected = false;
	}

	public TextLabel(String label) {
		// The highlight font is used for both normal and focused states.
		this(label, UiResources.highlightFont);
	}

	public TextLabel(String label, Parent font) {
		this(label, font, font);
	}

	private TextLabel(String label, Parent normalFont, Parent highlightFont) {
		fontNormal = normalFont;
		fontSelected = highlightFont;
		padding = Metrics.defaultPadding;
		setText(label);
		selected = false;
	}

	public final void setText(String text) {
        this.text = text;
        // Height takes the taller font and width the wider measurement, so the size stays put when
        // focus swaps fonts.
        preferredSize.height = Math.max(fontNormal.getHeight(), fontSelected.getHeight());
        if (this.text != null) {
            // With null text the width keeps its previous value.
            preferredSize.width = Math.max(fontNormal.stringWidth(this.text), fontSelected.stringWidth(this.text));
        }
        if (icon != null) {
            preferredSize.width += icon.tileWidth + iconSpacing;
            preferredSize.height = Math.max(icon.tileHeight, preferredSize.height);
        }
        // Outer size adds padding and border on each side: text 40x12 with padding 2 and border 1
        // gives 46x18.
        height = preferredSize.height + 2 * (padding + border);
        width = preferredSize.width + 2 * (padding + border);
	}

	public final void setIcon(Image image) {
		Dimension size = new Dimension(image.getWidth(), image.getHeight());
		applyIcon(image, size, false);
	}

	public final void setIcon(Image image, Dimension dimension) {
		if (image == null) {
			return;
		}
		applyIcon(image, dimension, false);
	}

	private void applyIcon(Image image, Dimension dimension, boolean transpose) {
		if (image == null) {
			return;
		}
		// The image becomes tiles of the given size and preferredSize becomes one tile, replacing
		// the text-based size; width and height change only when setText runs again.
		icon = new TileStrip(image, dimension.width, dimension.height, false);
		preferredSize = new Dimension(dimension.width, dimension.height);
	}

	public void paint() {
		if (icon == null && (text == null || text.length() == 0)) {
			return;
		}

		// Padding and border on both sides, so width - inset is the content width.
		int inset = (padding + border) << 1;
		if (icon != null) {
			if (text == null || "".equals(text)) {
				// An icon with no text is placed left, centre or right by align and centred
				// vertically.
				icon.drawTile(AppCanvas.graphics, iconOffset, align == 17 ? width - inset >> 1 : align == 20 ? 0 : width - inset, height - inset >> 1, 0, align == 17 ? 3 : align == 20 ? 6 : 10);
				return;
			}

			switch (iconAlign) {
				case 4:
					// Places the icon just past the wider text width plus spacing, or at the right
					// edge when align is 24.
					icon.drawTile(AppCanvas.graphics, iconOffset, align == 24 ? width - inset : iconSpacing + Math.max(fontNormal.stringWidth(text), fontSelected.stringWidth(text)), height - inset >> 1, 0, align == 24 ? 10 : 6);
					break;
				case 8:
					// Keeps the icon at x 0, or for right-aligned labels just left of the
					// right-aligned text.
					icon.drawTile(AppCanvas.graphics, iconOffset, align == 24 ? width - inset - iconSpacing - Math.max(fontNormal.stringWidth(text), fontSelected.stringWidth(text)) : 0, height - inset >> 1, 0, align == 24 ? 10 : 6);
					break;
				case 16:
					icon.drawTile(AppCanvas.graphics, iconOffset, align == 17 ? width - inset >> 1 : align == 24 ? width - inset : 0, height - inset, 0, 33);
					break;
				case 32:
					icon.drawTile(AppCanvas.graphics, iconOffset, align == 17 ? width - inset >> 1 : align == 24 ? width - inset : 0, 0, 0, 17);
			}
		}

		// Text y centres the current font's height in the content box; the font follows focus.
		switch (align) {
			case 17:
				if (icon == null) {
					(focused ? fontSelected : fontNormal).drawString(AppCanvas.graphics, text, width - inset >> 1, height - (focused ? fontSelected.getHeight() : fontNormal.getHeight()) - inset >> 1, align);
					break;
				}
				(focused ? fontSelected : fontNormal).drawString(AppCanvas.graphics, text, iconAlign == 8 ? width - inset : iconAlign == 4 ? width - inset - icon.tileWidth - iconSpacing : width - inset >> 1, iconAlign != 4 && iconAlign != 8 ? iconAlign == 16 ? 0 : height - inset - (focused ? fontSelected.getHeight() : fontNormal.getHeight()) : height - (focused ? fontSelected.getHeight() : fontNormal.getHeight()) - inset >> 1, align);
				break;
			case 20:
				if (icon == null) {
					(focused ? fontSelected : fontNormal).drawString(AppCanvas.graphics, text, scrollOffset, height - (focused ? fontSelected.getHeight() : fontNormal.getHeight()) - inset >> 1, align);
					break;
				}
				(focused ? fontSelected : fontNormal).drawString(AppCanvas.graphics, text, iconAlign == 8 ? icon.tileWidth + iconSpacing : 0, height - (focused ? fontSelected.getHeight() : fontNormal.getHeight()) - inset >> 1, align);
				break;
			case 24:
				if (icon == null) {
					(focused ? fontSelected : fontNormal).drawString(AppCanvas.graphics, text, width - inset, height - (focused ? fontSelected.getHeight() : fontNormal.getHeight()) - inset >> 1, align);
					break;
				}
				(focused ? fontSelected : fontNormal).drawString(AppCanvas.graphics, text, iconAlign == 8 ? width - inset : width - inset - icon.tileWidth - iconSpacing, height - (focused ? fontSelected.getHeight() : fontNormal.getHeight()) - inset >> 1, align);
		}

	}

	public void paintBackground() {
		// Flashing fills on frames whose count mod 10 is 4 to 9, six of every ten, and takes
		// priority over highlight.
		if (flashing && AppCanvas.frame % 10 > 3) {
			AppCanvas.graphics.setColor(15597568);
			AppCanvas.graphics.fillRect(0, 0, width, height);
		} else if (highlight == 1) {
			AppCanvas.graphics.setColor(802440);
			AppCanvas.graphics.fillRect(0, 0, width, height);
		}
	}

	// Text wider than the label starts scrolling after a one second delay.
	public final void startScroll(long time) {
		int textWidth = text == null ? 0 : fontSelected.stringWidth(text);
		if (highlight == 0) {
			// Room is width less padding on both sides and, with an icon and align not 1, the icon
			// and spacing: 120 px text, width 100, padding 2, icon 16 and spacing 2 give 120 - 78
			// = 42.
			overflow = textWidth - (width - (padding << 1) - (icon != null && align != 1 ? iconSpacing + icon.tileWidth : 0));
		} else {
			// Highlighted labels scroll by the full text width.
			overflow = textWidth;
		}
		if (overflow > 0 && width > 0) {
			scrollStartTime = System.currentTimeMillis();
			scrollDelay = 1000;
		}
	}

	private void pauseScroll(int delay) {
		// Clearing scrollReady halts movement; nothing here sets it again except the start delay
		// in updateScroll.
		scrollReady = false;
		pauseStart = System.currentTimeMillis();
		pauseDelay = delay;
	}

	public void updateScroll() {
		super.updateScroll();
		long time = System.currentTimeMillis();
		// The start delay expiring arms scrolling once.
		if (scrollDelay != -1 && time - scrollStartTime >= scrollDelay) {
			scrollDelay = -1;
			scrollReady = true;
		}
		// At the pause end scrolling does not resume until startScroll runs again.
		if (pauseDelay != -1 && time - pauseStart >= pauseDelay) {
			pauseDelay = -1;
			if (highlight == 1) {
				scrollY = -height;
			} else {
				scrollOffset = 0;
			}
		}
		// Text moves only while the label rests at its scroll target; with overflow 42 the offset
		// passes -42 after 22 updates and a one second pause begins.
		if (scrollReady && y == scrollY && x == scrollX) {
			scrollOffset -= 2;
			if (scrollOffset < -overflow) {
				pauseScroll(1000);
			}
		}
		if (y <= -height) {
			Screen.ticker = null;
		}
	}

	public void onShow() {
		super.onShow();
		if (scrollEnabled) {
			// Showing the label arms a fresh start delay.
			startScroll(1000);
		}
	}

	public void onHide() {
		super.onHide();
		// A zero-length pause means the next update resets the offset to 0.
		if (scrollEnabled && scrollReady) {
			pauseScroll(0);
		}
	}
}
