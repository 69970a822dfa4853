package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * One element of a page, the document itself being the root frame (name ""). readFrom reads the
 * element's attributes and then its content from the Context: text runs (String) and child
 * frames, up to its end tag. End tags may be left out: an open <p> ends at the next block,
 * <li> at the next <li>, a cell at the next cell or row, and an end tag of an enclosing element
 * ends this one too. layoutWidget then hands text and images to a Renderer.
 *
 * The root keeps the page's links: a link's nodes carry a Command2 whose id is the index of its
 * address in links, fired to the page screen (the sender's output).
 */
public final class Frame extends Widget implements ImageConsumer {
    private static final String LINK_LABEL = "M\u1edf";
    private static final String BLOCKS = " p div ul ol li dl dt dd h1 h2 h3 h4 h5 h6 table tr center pre blockquote form hr address ";
    private static final String EMPTY = " br img meta hr input link base area col param wbr ";

    public final String name;
    /**
     * Set when an image has arrived and the page must be laid out again (on the root only).
     */
    public boolean dirty;
    private final Frame root;
    private final Frame up;
    private final Vector children = new Vector();
    private boolean pre;
    private Vector links;
    private ActionHandler handler;
    private Image image;
    private int imageWidth;
    private int imageHeight;

    /**
     * Creates the document frame.
     */
    public Frame() {
        name = "";
        root = this;
        up = null;
        links = new Vector();
    }

    private Frame(Frame up, String name) {
        this.name = name;
        this.up = up;
        root = up.root;
        copyFrom(up);
        pre = up.pre;
    }

    /**
     * The address of the link whose command has this id, or null.
     */
    public String getLink(int id) {
        return id >= 0 && id < root.links.size() ? (String) root.links.elementAt(id) : null;
    }

    public void readFrom(Context ctx, Renderer view, AttributeSource attr) {
        styleSheet = ctx.styleSheet;
        if (root == this) {
            handler = ctx.sender.screen;
            font = StyleParser.defaultFont();
            pre = ctx.plain;
        }
        StyleParser.parseStyle(this, styleSheet.get(name));
        String cls = attr.getAttribute(null, "class");
        if (cls != null) {
            StyleParser.parseStyle(this, styleSheet.get("." + cls.trim().toLowerCase()));
            StyleParser.parseStyle(this, styleSheet.get(name + "." + cls.trim().toLowerCase()));
        }
        readCommonAttributes(attr);
        readAlignAttributes(attr);
        if (name.equals("title")) {
            view.page.setTitle(Context.decodeEntities(ctx.readRaw(name)).trim());
            return;
        }
        if (name.equals("style")) {
            styleSheet.parse(ctx.readRaw(name));
            return;
        }
        if (name.equals("script")) {
            ctx.readRaw(name);
            return;
        }
        if (name.equals("meta")) {
            view.page.parseMetaRefresh((HtmlTag) attr);
            return;
        }
        if (name.equals("img")) {
            readImage(ctx, view, attr);
            return;
        }
        if (name.equals("a")) {
            String href = attr.getAttribute(null, "href");
            if (href != null) {
                attachLink(root, ctx.resolve(href));
            }
        }
        if (name.equals("pre")) {
            pre = true;
        }
        if (is(EMPTY, name) || attr instanceof HtmlTag && ((HtmlTag) attr).empty) {
            return;
        }
        readChildren(ctx, view);
    }

    private void readImage(Context ctx, Renderer view, AttributeSource attr) {
        String alt = attr.getAttribute(null, "alt");
        text = alt != null ? alt : "";
        imageWidth = size(attr.getAttribute(null, "width"));
        imageHeight = size(attr.getAttribute(null, "height"));
        String src = attr.getAttribute(null, "src");
        if (src == null) {
            return;
        }
        src = ctx.resolve(src);
        image = view.page.getImage(src);
        if (image == null) {
            view.page.images.addElement(new Object[] {this, src});
        }
    }

    private void readChildren(Context ctx, Renderer view) {
        Object token;
        while ((token = ctx.next()) != null) {
            if (token instanceof String) {
                children.addElement(token);
                continue;
            }
            HtmlTag tag = (HtmlTag) token;
            if (tag.closing) {
                if (tag.name.equals(name)) {
                    return;
                }
                if (isOpen(tag.name)) {
                    ctx.pushBack(tag);
                    return;
                }
                // An end tag nothing is open for is dropped.
                continue;
            }
            if (endsAt(tag.name)) {
                ctx.pushBack(tag);
                return;
            }
            Frame child = new Frame(this, tag.name);
            child.readFrom(ctx, view, tag);
            children.addElement(child);
        }
    }

    private boolean isOpen(String tag) {
        for (Frame f = up; f != null; f = f.up) {
            if (f.name.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a start tag next ends this element without its end tag.
     */
    private boolean endsAt(String next) {
        if (name.equals("p")) {
            return is(BLOCKS, next);
        }
        if (name.equals("li")) {
            return next.equals("li");
        }
        if (name.equals("td") || name.equals("th")) {
            return next.equals("td") || next.equals("th") || next.equals("tr");
        }
        if (name.equals("tr")) {
            return next.equals("tr");
        }
        return false;
    }

    private static boolean is(String list, String tag) {
        return list.indexOf(" " + tag + " ") >= 0;
    }

    private static int size(String value) {
        if (value == null) {
            return 0;
        }
        int end = 0;
        while (end < value.length() && Character.isDigit(value.charAt(end))) {
            end++;
        }
        // Percentages are not sizes here.
        if (end == 0 || value.indexOf('%') >= 0) {
            return 0;
        }
        return Integer.parseInt(value.substring(0, end));
    }

    public void layoutWidget(Renderer view) {
        if (name.equals("br")) {
            view.newLine(true);
            return;
        }
        if (name.equals("img")) {
            view.addNode(picture(view));
            return;
        }
        boolean block = is(BLOCKS, name);
        if (name.equals("p") || name.startsWith("h") && name.length() == 2 && Character.isDigit(name.charAt(1))) {
            view.paragraph();
        } else if (block) {
            view.newLine(false);
        }
        if (name.equals("li")) {
            view.addText("- ", this, false);
        }
        for (int i = 0; i < children.size(); i++) {
            Object child = children.elementAt(i);
            if (child instanceof String) {
                view.addText((String) child, this, pre);
            } else {
                ((Frame) child).layoutWidget(view);
            }
        }
        if (block) {
            view.newLine(false);
        }
    }

    private Node picture(Renderer view) {
        Parent font = StyleParser.defaultFont();
        int w = imageWidth;
        int h = imageHeight;
        if (image != null) {
            w = image.getWidth();
            h = image.getHeight();
        } else if (w == 0 || h == 0) {
            w = text.length() > 0 ? font.stringWidth(text) + 4 : 12;
            h = text.length() > 0 ? font.getHeight() + 4 : 12;
        }
        Node node = new Renderer.Picture(image, text, w, h);
        applyTo(node);
        return node;
    }

    /**
     * Makes this element a link to url: its nodes get a command with the index of url in the
     * document's links.
     */
    public void attachLink(Widget document, String url) {
        Frame doc = (Frame) document;
        doc.links.addElement(url);
        linkCommand = new Command2(doc.links.size() - 1, LINK_LABEL, doc.handler);
    }

    /**
     * An image of this <img> has arrived; the page is laid out again.
     */
    public void setImage(Image image) {
        this.image = image;
        root.dirty = true;
    }
}
