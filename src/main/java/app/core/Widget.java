/*
 * Base for widgets parsed from markup: it holds text, font, alignment, colour, weight and
 * commands, and copies them onto layout elements or from another widget. A scroll offset is kept
 * that advance changes only when a change is pending or forced. Subclasses supply parsing, binding
 * and child layout.
 */
package app.core;

public abstract class Widget {
	private String language;
	public String text = "";
	public int alignment = 0;
	public int color = 0xFF000000;
	public int weight = 0;
	public Font style;
	protected Layout layout;
	protected Command2 commands;
	private ActionListener listener;
	protected int alignFlags;
	private int scrollOffset;
	private int lastDelta = 0;
	protected int pending;

	public String getText() {
		return text;
	}

	/**
	 * id, class and title are read but not stored; only style and lang have an effect.
	 */
	protected final void parseCommonAttributes(AttributeSet attrs) {
		String value;
		attrs.getAttribute(null, "id");
		attrs.getAttribute(null, "class");
		attrs.getAttribute(null, "title");

		value = attrs.getAttribute(null, "style");
		if (value != null)
			StyleUtil.applyStyle(this, value);

		value = attrs.getAttribute(null, "lang");
		if (value != null)
			this.language = value;
	}

	/**
	 * The font goes only to StyledBlock; flags are ORed in, while alignment and colour overwrite.
	 * Commands are tied to the screen that is current at copy time.
	 */
	public final void copyStyleTo(Element el) {
		if (el instanceof StyledBlock)
			((StyledBlock) el).font = this.style;

		if (el instanceof StyledBlock || el instanceof PlainBlock) {
			(((Block) el)).flags |= alignFlags;
			(((Block) el)).alignment = this.alignment;
			(((Block) el)).color = this.color;
		}
		if (this.weight > 0) {
			el.weight = 1;
		}
		el.weight = this.weight;

		if (this.commands != null) {
			el.commands = this.commands;
			el.hasCommands = (true);
			el.commands.screen = ((Screen) AppContext.currentScreen());
		}
	}

	/**
	 * Text, colour and weight are not copied.
	 */
	public final void copyFrom(Widget src) {
		this.style = src.style;
		this.alignment = src.alignment;
		this.alignFlags = src.alignFlags;
		this.language = src.language;
		this.commands = src.commands;
		this.listener = src.listener;
	}

	public final int getPending() {
		return this.pending;
	}

	public final int getScrollOffset() {
		return this.scrollOffset;
	}

	public final void setScrollOffset(int value) {
		this.scrollOffset = value;
	}

	public final int getLastDelta() {
		return this.lastDelta;
	}

	public final void setLastDelta(int value) {
		this.lastDelta = value;
	}

	/**
	 * Without force, nothing happens unless pending is non-zero; a call that goes ahead clears
	 * pending and records delta.
	 */
	public final void advance(int delta, boolean force) {
		if (!force && this.pending == 0)
			return;

		this.pending = 0;
		this.scrollOffset += delta;
		this.lastDelta = delta;
	}

	/**
	 * Unlike advance, this leaves pending and lastDelta unchanged.
	 */
	public final void addOffset(int delta) {
		this.scrollOffset += delta;
	}

	/**
	 * Flags are ORed in, so repeated calls add bits and never clear earlier ones.
	 */
	protected final void parseAlignAttributes(AttributeSet attrs) {
		String value = attrs.getAttribute(null, "align");
		if (value != null) {
			this.alignFlags |= StyleUtil.parseHAlign(value);
		}

		value = attrs.getAttribute(null, "valign");
		if (value != null) {
			this.alignFlags |= StyleUtil.parseVAlign(value);
		}
	}

	public abstract void bindTo(Widget parent, String method);

	public abstract void parse(DocumentReader reader, ImageLoader images,
			AttributeSet attrs);

	public abstract void layoutChildren(ImageLoader layout);
}
