package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A card of a hand. value is rank * 4 + suit: ranks 3, 4, ..., K, A, 2 (0 to 12), suits spades,
 * clubs, diamonds, hearts (0 to 3), so sorting values sorts by strength. x is the card's centre
 * and y its bottom edge, as CardRow lays them out; a selected card is drawn raised by gap.
 */
public final class Card {
    public static int width;
    public static int height;
    /**
     * How far a selected card rises.
     */
    public static int gap;
    /**
     * Card faces by value; a missing face is drawn as a framed rank and suit.
     */
    public static Image[] images;
    /**
     * The part of a card back left visible in a stack of backs.
     */
    public static int overlap;
    private static final String[] RANKS = {"3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2"};
    private static final String[] SUITS = {"\u2660", "\u2663", "\u2666", "\u2665"};
    public int x;
    public int y;
    public byte value;
    public boolean selected;


    public Card(byte value) {
        this.value = value;
    }

    public final void toggle() {
        selected = !selected;
    }

    /**
     * Draws the card; the cursor card gets a yellow frame.
     */
    public final void paint(Graphics g, boolean cursor) {
        int left = x - (width >> 1);
        int top = y - height - (selected ? gap : 0);
        Image face = images != null && value >= 0 && value < images.length ? images[value] : null;
        if (face != null) {
            g.drawImage(face, left, top, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0xFFFFFF);
            g.fillRect(left, top, width, height);
            g.setColor(0);
            g.drawRect(left, top, width - 1, height - 1);
            int suit = value & 3;
            Parent font = new Parent(UiResources.normalFont.font, suit >= 2 ? 0xCC0000 : 0);
            font.drawString(g, RANKS[(value >> 2) % RANKS.length], left + 2, top + 1, Graphics.TOP | Graphics.LEFT);
            font.drawString(g, SUITS[suit], left + 2, top + 1 + font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        if (cursor) {
            g.setColor(0xFFFF00);
            g.drawRect(left - 1, top - 1, width + 1, height + 1);
        }
    }

    static {
        cinitclone();
    }

    public static void cinitclone() {
        width = CardRow.cardWidth;
        height = CardRow.cardHeight;
        gap = height >> 2;
        overlap = width >> 2;
    }
}
