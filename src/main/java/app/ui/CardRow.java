/*
 * Holds a row of Card objects and places them across the screen, spreading them with a clamped
 * horizontal step and centring the whole span. Card size and the row's bottom y are static, set at
 * class load from the screen size, so every row shares them. Other methods return the sorted
 * values of selected cards, toggle each selected card, and drop cards whose value appears in a
 * given array.
 */
package app.ui;

import java.util.Vector;

public class CardRow extends Record {
	public Vector cards;
	public static int rowBottom;
	public static int step;
	public static int cardWidth;
	public static int cardHeight;
	public boolean needsRelayout = false;

	static {
		Static.regClass(60);
		cinitclone();
	}

	public final void layoutCards() {
		int x;
		if (cards.size() > 1) {
			// Spreads the cards so the first and last span the screen: width 240, card 55 and 6
			// cards give (240 - 55) / 5 = 37, then clamped into 9..54.
			step = (AppCanvas.width - cardWidth) / (cards.size() - 1);
			if (step > 54) {
				step = 54;
			}
			if (step < 9) {
				step = 9;
			}
		} else {
			step = 0;
		}
		// Centres the span of one card plus a step per gap, then adds half a card; with the
		// numbers above the span is 55 + 37 * 5 = 240, so x starts at 0 + 27 = 27.
		x = ((AppCanvas.width - (cardWidth + step * (cards.size() - 1))) >> 1) + (cardWidth >> 1);
		for (int i = 0; i < cards.size(); i++) {
			((Card) cards.elementAt(i)).x = x;
			((Card) cards.elementAt(i)).y = rowBottom;
			x += step;
		}
	}

	public final void removeByValues(byte[] values) {
		// Walks backwards so a removal does not shift the indices still to be visited.
		for (int i = cards.size() - 1; i >= 0; i--) {
			Card card = (Card) cards.elementAt(i);
			for (int j = 0; j < values.length; j++) {
				if (card.value == values[j]) {
					cards.removeElementAt(i);
				}
			}
		}
	}

	public final byte[] getSelectedBytes() {
		Vector selected = new Vector();
		byte[] result;
		int i = 0;
		while (i < cards.size()) {
			Card card = (Card) cards.elementAt(i);
			if (card.selected) {
				selected.addElement(card);
			}
			i++;
		}
		result = new byte[selected.size()];
		i = 0;
		while (i < selected.size()) {
			result[i] = ((Card) selected.elementAt(i)).value;
			i++;
		}
		// The result order comes from ByteArrays.sort, not from the order of cards in the row.
		ByteArrays.sort(result);
		return result;
	}

	public final void activateSelected() {
		int i = cards.size();
		while (--i >= 0) {
			if (((Card) cards.elementAt(i)).selected) {
				((Card) cards.elementAt(i)).toggle();
			}
		}
	}

	// Row position and card size depend on the screen height.
	public static void cinitclone() {
		// Taller screens lower the row by the soft key height less 3; below 150 px the 26x32 cards
		// are used and the row sits 10 px above the bottom.
		if (AppCanvas.height > 240) {
			rowBottom = AppCanvas.height - 36 + Metrics.softKeyHeight - 3;
			cardWidth = 55;
			cardHeight = 73;
		} else if (AppCanvas.height >= 150) {
			rowBottom = AppCanvas.height - 36 + (AppCanvas.width > 127 ? Metrics.softKeyHeight : Metrics.softKeyHeight >> 1);
			cardWidth = 55;
			cardHeight = 73;
		} else {
			rowBottom = AppCanvas.height - 10;
			cardWidth = 26;
			cardHeight = 32;
		}
	}
}
