/*
 * Splits text into display lines, first at newlines and then by width, and paints them starting at
 * the scroll index first, which UP and DOWN move by one line. setText uses the inner width at the
 * moment it is called, so width, padding and border must be set before it. setText also resets
 * scrolling and, when height is still zero, sizes the box to fit every line plus its insets.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to the box's width, line breaks kept. Given no height, the box takes the height of
 * its lines; a taller text scrolls with up and down.
 */
public final class TextBox extends Node {
    public boolean easyFM;
    private Vector lines = new Vector();
    /**
     * Used until setText supplies a font.
     */
    private Parent font = UiResources.font;
    /**
     * Index of the top visible line.
     */
    private int first;

    public void setText(String text, Parent font) {
        this.font = font;
        lines.removeAllElements();
        first = 0;
        // Inner width: padding plus border on each side, doubled by the shift.
        int room = width - ((padding + border) << 1);
        int start = 0;
        text = text == null ? "" : text;
        // Using <= makes a text ending in a newline end with an empty line, and an empty text
        // gives one empty line: "a\n" yields "a" and "".
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            wrap(text.substring(start, end), room);
            start = end + 1;
        }
        preferredSize.height = lines.size() * font.getHeight();
        if (height == 0) {
            height = preferredSize.height + ((padding + border) << 1);
        }
    }

    private void wrap(String line, int room) {
        // Stops at one character, so a single glyph wider than the box still forms its own line.
        while (font.stringWidth(line) > room && line.length() > 1) {
            int cut = line.length() - 1;
            // Shortens the prefix until it fits, keeping at least one character.
            while (cut > 1 && font.stringWidth(line.substring(0, cut)) > room) {
                cut--;
            }
            // Breaks at the last space at or before cut. With room for "hello wo", "hello world"
            // gives "hello", then the trimmed "world".
            int space = line.lastIndexOf(' ', cut);
            if (space > 0) {
                cut = space;
            }
            lines.addElement(line.substring(0, cut));
            line = line.substring(cut).trim();
        }
        // What is left fits, or is a single character; it may be empty.
        lines.addElement(line);
    }

    public String getLine(int index) {
        return (String) lines.elementAt(index);
    }

    public int getLineCount() {
        return lines.size();
    }

    public boolean keyPressed(int keyCode) {
        int action = AppCanvas.app.actionOf(keyCode);
        // Number of whole lines that fit inside the insets.
        int visible = (height - ((padding + border) << 1)) / font.getHeight();
        // Scrolls down only while some line is still below the view.
        if (action == Canvas.DOWN && first + visible < lines.size()) {
            first++;
            return true;
        }
        if (action == Canvas.UP && first > 0) {
            first--;
            return true;
        }
        // Returning false leaves the key for other handlers.
        return false;
    }

    public void paint() {
        for (int i = first; i < lines.size(); i++) {
            // Each line's y is its distance from the first visible line times the line height.
            font.drawString(AppCanvas.graphics, (String) lines.elementAt(i), 0, (i - first) * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
