/*
 * Turns inline style text into changes on a widget. parseStyle splits it into declarations at ';'
 * and ':', and apply starts from the widget's current font (or the default), changes one attribute
 * and stores a cached font. Background colour and alignment bits are written to the widget
 * directly. Colour, size and alignment values each have a parser that signals "not understood"
 * (-1, the old size, or 0). font() caches by face, style, size and colour, so widgets with equal
 * settings share one Parent.
 */
package app.ui;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Reads CSS declarations ("color:#c00; font-weight:bold") and align values into a widget.
 * Alignment comes back as Graphics anchor bits: LEFT, HCENTER, RIGHT and TOP, VCENTER, BOTTOM.
 * Page text is black on white; fonts are shared through styles.
 */
public final class StyleParser {
    /**
     * Fonts made so far, keyed by "face,style,size,colour".
     */
    public static Hashtable styles;

    /**
     * Masks that let one alignment axis be replaced while the other axis's bits stay as they were.
     */
    private static final int HORIZONTAL = Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT;
    private static final int VERTICAL = Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM;

    /**
     * Parallel to COLOR_VALUES: the name at index i has the value at index i, so "gray" and "grey"
     * give the same colour.
     */
    private static final String[] COLOR_NAMES = {"black", "white", "red", "green", "blue", "yellow", "gray", "grey",
            "silver", "maroon", "navy", "purple", "orange", "olive", "teal", "lime", "aqua", "fuchsia"};
    private static final int[] COLOR_VALUES = {0x000000, 0xFFFFFF, 0xFF0000, 0x008000, 0x0000FF, 0xFFFF00, 0x808080,
            0x808080, 0xC0C0C0, 0x800000, 0x000080, 0x800080, 0xFFA500, 0x808000, 0x008080, 0x00FF00, 0x00FFFF, 0xFF00FF};

    /**
     * Applies each "name: value" pair of style to the widget; unknown names and values are skipped.
     */
    public static void parseStyle(Widget widget, String style) {
        // A null style means nothing to apply.
        if (style == null) {
            return;
        }
        int start = 0;
        while (start < style.length()) {
            int end = style.indexOf(';', start);
            if (end < 0) {
                end = style.length();
            }
            // The colon must fall inside the current declaration; in "a;b:c" the first part "a" is
            // skipped and only b:c is applied.
            int colon = style.indexOf(':', start);
            if (colon > start && colon < end) {
                apply(widget, style.substring(start, colon).trim().toLowerCase(), style.substring(colon + 1, end).trim().toLowerCase());
            }
            // Moves past the ';'; a trailing ';' makes start equal the length and ends the loop.
            start = end + 1;
        }
    }

    private static void apply(Widget widget, String name, String value) {
        // Starting from the widget's current font lets several declarations add up, such as bold
        // followed by italic.
        Parent base = widget.font != null ? widget.font : defaultFont();
        Font font = base.font;
        int style = font.getStyle();
        int size = font.getSize();
        int color = base.color;
        if (name.equals("color")) {
            color = parseColor(value);
            // An unknown colour returns before the font is replaced, so the widget keeps its old
            // font.
            if (color < 0) {
                return;
            }
        } else if (name.equals("background-color") || name.equals("background")) {
            int background = parseColor(value);
            if (background >= 0) {
                // The background does not touch the font, so apply returns after it whether or not
                // the colour parsed.
                widget.bgColor = background;
            }
            return;
        } else if (name.equals("font-weight")) {
            // Numeric weights count as bold when three characters long and starting at '6' or
            // above: "700" is bold, "400" is not.
            boolean bold = value.equals("bold") || value.equals("bolder") || (value.length() == 3 && value.charAt(0) >= '6');
            // Any other value, such as "normal", clears bold.
            style = bold ? style | Font.STYLE_BOLD : style & ~Font.STYLE_BOLD;
        } else if (name.equals("font-style")) {
            style = value.equals("italic") || value.equals("oblique") ? style | Font.STYLE_ITALIC : style & ~Font.STYLE_ITALIC;
        } else if (name.equals("text-decoration")) {
            style = value.indexOf("underline") >= 0 ? style | Font.STYLE_UNDERLINED : style & ~Font.STYLE_UNDERLINED;
        } else if (name.equals("font-size")) {
            size = parseSize(value, size);
        } else if (name.equals("text-align")) {
            // An unknown value gives 0, which clears the horizontal alignment.
            widget.alignFlags = (widget.alignFlags & ~HORIZONTAL) | parseAlign(value);
            return;
        } else if (name.equals("vertical-align")) {
            widget.alignFlags = (widget.alignFlags & ~VERTICAL) | parseVAlign(value);
            return;
        } else {
            // Unknown property names change nothing.
            return;
        }
        // Keeps the original face; the cache hands back an existing Parent when the combination
        // was seen before.
        widget.font = font(font.getFace(), style, size, color);
    }

    /**
     * "left", "center" (or "middle") and "right" give LEFT, HCENTER and RIGHT; anything else 0.
     */
    public static int parseAlign(String value) {
        // Trims and lowercases here, so raw attribute values such as " Center " also match.
        value = value.trim().toLowerCase();
        if (value.equals("center") || value.equals("middle")) {
            return Graphics.HCENTER;
        }
        if (value.equals("right")) {
            return Graphics.RIGHT;
        }
        if (value.equals("left")) {
            return Graphics.LEFT;
        }
        return 0;
    }

    /**
     * "top", "middle" (or "center") and "bottom" give TOP, VCENTER and BOTTOM; anything else 0.
     */
    public static int parseVAlign(String value) {
        value = value.trim().toLowerCase();
        if (value.equals("top")) {
            return Graphics.TOP;
        }
        if (value.equals("middle") || value.equals("center")) {
            return Graphics.VCENTER;
        }
        if (value.equals("bottom")) {
            return Graphics.BOTTOM;
        }
        return 0;
    }

    /**
     * "#rgb", "#rrggbb" or a colour name as 0xRRGGBB; -1 when not understood. Only the first word
     * counts, so "#fff url(a.png)" gives white.
     */
    public static int parseColor(String value) {
        // Only a space after the first character cuts the value; a leading space is left in place,
        // and that value then matches no colour.
        int space = value.indexOf(' ');
        if (space > 0) {
            value = value.substring(0, space);
        }
        if (value.startsWith("#")) {
            String hex = value.substring(1);
            if (hex.length() == 3) {
                // Doubles each digit: "#c00" becomes "cc0000", giving 0xCC0000.
                hex = new StringBuffer().append(hex.charAt(0)).append(hex.charAt(0)).append(hex.charAt(1))
                        .append(hex.charAt(1)).append(hex.charAt(2)).append(hex.charAt(2)).toString();
            }
            // Any other digit count, such as "#abcd", is not understood.
            if (hex.length() != 6) {
                return -1;
            }
            try {
                // A non-hex digit, as in "#12345g", throws and gives -1.
                return Integer.parseInt(hex, 16);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        // Names are compared exactly, so callers must lowercase; apply already does.
        for (int i = 0; i < COLOR_NAMES.length; i++) {
            if (COLOR_NAMES[i].equals(value)) {
                return COLOR_VALUES[i];
            }
        }
        return -1;
    }

    private static int parseSize(String value, int size) {
        // Matches "small" and "x-small"; "smaller" is listed on its own because it does not end in
        // "small".
        if (value.endsWith("small") || value.equals("smaller")) {
            return Font.SIZE_SMALL;
        }
        if (value.equals("medium")) {
            return Font.SIZE_MEDIUM;
        }
        if (value.endsWith("large") || value.equals("larger")) {
            return Font.SIZE_LARGE;
        }
        if (value.endsWith("px") || value.endsWith("pt")) {
            try {
                int px = Integer.parseInt(value.substring(0, value.length() - 2).trim());
                // Below 14 is small, 14 to 17 medium, 18 and up large: "12pt" is small, "16px"
                // medium, "20px" large.
                return px < 14 ? Font.SIZE_SMALL : px < 18 ? Font.SIZE_MEDIUM : Font.SIZE_LARGE;
            } catch (NumberFormatException e) {
            }
        }
        // Values such as "1.2em", a percentage, or a number that fails to parse keep the current
        // size.
        return size;
    }

    /**
     * The font of plain page text: small system font, black.
     */
    public static Parent defaultFont() {
        return font(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x000000);
    }

    public static Parent font(int face, int style, int size, int color) {
        // The cache is made on the first request.
        if (styles == null) {
            styles = new Hashtable();
        }
        // Each of the four values is part of the key, so two fonts that differ only in colour are
        // cached apart.
        String key = face + "," + style + "," + size + "," + color;
        Parent font = (Parent) styles.get(key);
        if (font == null) {
            font = new Parent(Font.getFont(face, style, size), color);
            styles.put(key, font);
        }
        return font;
    }

    public static void cinitclone() {
    }
}
