package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lays a page out into a container below the title bar: text and images flow left to right and
 * wrap at the container's width. Each line is aligned when it is closed, horizontally by the
 * flags of its first node (HCENTER, RIGHT) and vertically node by node (TOP, VCENTER; bottom by
 * default). Widgets call addText, addNode, newLine and paragraph from their layoutWidget.
 */
public final class Renderer {
    /**
     * The page being laid out; null when only a message is shown.
     */
    public final PageLoader page;
    private final Page layout;
    private final int width;
    private final Vector line = new Vector();
    private int x;
    private int y;
    private int lineHeight;
    private int gapAt = -1;
    private boolean space;

    public Renderer(PageLoader page) {
        this.page = page;
        layout = new Page(0, Metrics.barHeight, AppCanvas.width, AppCanvas.height - Metrics.barHeight - Metrics.softKeyHeight);
        layout.padding = Metrics.padding;
        width = layout.width - (layout.padding << 1);
    }

    /**
     * Lays the page's document out again (when its images have arrived) and keeps the new
     * container in page.layout; the old scroll position is kept.
     */
    public static Container layout(PageLoader page) {
        Renderer view = new Renderer(page);
        page.getDocument().layoutWidget(view);
        Container old = page.layout;
        page.layout = view.finish();
        if (old instanceof Page) {
            view.layout.move(((Page) old).shift);
        }
        return page.layout;
    }

    /**
     * A container that shows text only, wrapped, with its line breaks kept.
     */
    public static Container message(String text) {
        Renderer view = new Renderer(null);
        view.addText(text, null, true);
        return view.finish();
    }

    /**
     * Adds text in the style's font, broken into runs that fit the line. White space is collapsed
     * to one space; with pre, '\n' starts a new line.
     */
    public void addText(String text, Widget style, boolean pre) {
        Parent font = style != null && style.font != null ? style.font : StyleParser.defaultFont();
        StringBuffer run = new StringBuffer();
        int runWidth = 0;
        int n = text.length();
        int i = 0;
        while (i < n) {
            char c = text.charAt(i);
            if (c == '\n' && pre) {
                flush(run, runWidth, font, style);
                runWidth = 0;
                newLine(true);
                i++;
                continue;
            }
            if (c <= ' ') {
                space = true;
                i++;
                continue;
            }
            int j = i;
            while (j < n && text.charAt(j) > ' ') {
                j++;
            }
            String word = text.substring(i, j);
            i = j;
            if (space && runWidth == 0 && x > 0) {
                // A space before a new run is left as a gap rather than drawn with it.
                x += font.stringWidth(" ");
            }
            String piece = space && runWidth > 0 ? " " + word : word;
            int w = font.stringWidth(piece);
            if (x + runWidth + w > width && x + runWidth > 0) {
                flush(run, runWidth, font, style);
                runWidth = 0;
                newLine(false);
                piece = word;
                w = font.stringWidth(word);
            }
            run.append(piece);
            runWidth += w;
            space = false;
        }
        flush(run, runWidth, font, style);
    }

    private void flush(StringBuffer run, int runWidth, Parent font, Widget style) {
        if (run.length() == 0) {
            return;
        }
        Text node = new Text(run.toString());
        run.setLength(0);
        if (style != null) {
            style.applyTo(node);
        }
        node.font = font;
        node.setBounds(x, y, runWidth, font.getHeight());
        place(node);
    }

    /**
     * Adds an inline node of its own size (an image), on a new line if it does not fit.
     */
    public void addNode(Node node) {
        int gap = space && x > 0 ? StyleParser.defaultFont().stringWidth(" ") : 0;
        if (x + gap + node.width > width && x > 0) {
            newLine(false);
            gap = 0;
        }
        space = false;
        node.setBounds(x + gap, y, node.width, node.height);
        x += gap;
        place(node);
    }

    private void place(Node node) {
        layout.add(node, false);
        line.addElement(node);
        x += node.width;
        lineHeight = Math.max(lineHeight, node.height);
    }

    /**
     * Closes the current line. An empty line is only closed (as one blank line) when forced, as by
     * <br>.
     */
    public void newLine(boolean force) {
        if (x == 0 && line.isEmpty() && !force) {
            space = false;
            return;
        }
        int h = lineHeight > 0 ? lineHeight : StyleParser.defaultFont().getHeight();
        int flags = !line.isEmpty() && line.elementAt(0) instanceof Element ? ((Element) line.elementAt(0)).flags : 0;
        int dx = Math.max(0, (flags & Graphics.HCENTER) != 0 ? (width - x) >> 1 : (flags & Graphics.RIGHT) != 0 ? width - x : 0);
        for (int i = 0; i < line.size(); i++) {
            Node node = (Node) line.elementAt(i);
            int f = node instanceof Element ? ((Element) node).flags : 0;
            int dy = (f & Graphics.TOP) != 0 ? 0 : (f & Graphics.VCENTER) != 0 ? (h - node.height) >> 1 : h - node.height;
            node.setBounds(node.x + dx, node.y + dy, node.width, node.height);
        }
        y += h;
        x = 0;
        lineHeight = 0;
        space = false;
        line.removeAllElements();
    }

    /**
     * Closes the line and leaves half a line of space, once, before a paragraph or heading.
     */
    public void paragraph() {
        newLine(false);
        if (y > 0 && y != gapAt) {
            y += StyleParser.defaultFont().getHeight() >> 1;
            gapAt = y;
        }
    }

    /**
     * Closes the last line and returns the container.
     */
    public Container finish() {
        newLine(false);
        layout.preferredSize.height = y;
        // Nothing is focused until the user moves; the first link may be far down.
        layout.defaultItem = null;
        return layout;
    }

    /**
     * A run of text in one font; underlined when it is a link.
     */
    static final class Text extends CellItem {
        final String text;

        Text(String text) {
            this.text = text;
            color = 0xFF000000;
        }

        public void paintBackground() {
            // 0xFF000000 (Widget's default) means no background colour.
            if ((color & 0xFF000000) == 0 && !focused) {
                AppCanvas.graphics.setColor(color);
                AppCanvas.graphics.fillRect(0, 0, width, height);
            }
        }

        public void paint() {
            Parent font = this.font != null ? this.font : StyleParser.defaultFont();
            font.drawString(AppCanvas.graphics, text, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (command != null) {
                AppCanvas.graphics.drawLine(0, height - 1, width, height - 1);
            }
        }
    }

    /**
     * An image, or until it arrives a frame with its alternative text.
     */
    static final class Picture extends Block {
        final Image image;
        final String alt;

        Picture(Image image, String alt, int width, int height) {
            this.image = image;
            this.alt = alt;
            this.width = width;
            this.height = height;
        }

        public void paint() {
            Graphics g = AppCanvas.graphics;
            if (image != null) {
                g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
                return;
            }
            g.setColor(0x808080);
            g.drawRect(0, 0, width - 1, height - 1);
            StyleParser.defaultFont().drawString(g, alt, 2, 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The page container: white, and up and down move to the next link in view or else scroll
     * the page by three lines. Scrolling moves the nodes themselves (shift is the total).
     */
    static final class Page extends Container {
        int shift;

        Page(int x, int y, int width, int height) {
            super(x, y, width, height);
        }

        public void paintBackground() {
            AppCanvas.graphics.setColor(0xFFFFFF);
            AppCanvas.graphics.fillRect(0, 0, width, height);
        }

        public boolean keyPressed(int keyCode) {
            int action = AppCanvas.app == null ? 0 : AppCanvas.app.actionOf(keyCode);
            Node current = getFocused();
            if (action != Canvas.UP && action != Canvas.DOWN) {
                return current != null && current.keyPressed(keyCode);
            }
            boolean down = action == Canvas.DOWN;
            int view = height - ((padding + border) << 1);
            int step = StyleParser.defaultFont().getHeight() * 3;
            Command2 link = current == null ? null : current.command;
            int count = getItemCount();
            int i = getSelectedIndex() >= 0 ? getSelectedIndex() : down ? -1 : count;
            for (i += down ? 1 : -1; i >= 0 && i < count; i += down ? 1 : -1) {
                Node node = getItem(i);
                // Links above (going down) or below (going up) the view are passed over.
                if (node.command == null || node.command == link || (down ? node.scrollY < 0 : node.scrollY + node.height > view)) {
                    continue;
                }
                if (down ? node.scrollY + node.height <= view + step : node.scrollY >= -step) {
                    setFocus(node);
                    if (node.scrollY + node.height > view) {
                        move(view - node.scrollY - node.height);
                    } else if (node.scrollY < 0) {
                        move(-node.scrollY);
                    }
                    return true;
                }
                break;
            }
            int top = 0;
            int bottom = 0;
            for (int k = 0; k < count; k++) {
                top = Math.min(top, getItem(k).scrollY);
                bottom = Math.max(bottom, getItem(k).scrollY + getItem(k).height);
            }
            int delta = down ? -Math.min(step, bottom - view) : Math.min(step, -top);
            if (down ? delta >= 0 : delta <= 0) {
                return false;
            }
            move(delta);
            if (current != null && (current.scrollY + current.height <= 0 || current.scrollY >= view)) {
                setFocus(null);
            }
            return true;
        }

        void move(int delta) {
            shift += delta;
            for (int i = 0; i < getItemCount(); i++) {
                getItem(i).scrollY += delta;
            }
        }
    }
}
