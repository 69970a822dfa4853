/*
 * Base for markup-built elements. Subclasses parse their attributes in readFrom, using
 * readCommonAttributes for style and lang and readAlignAttributes for alignment flags. applyTo
 * then copies the collected font, flags, marginTop, color, weight and link command onto a layout
 * Node. Separately, it keeps a scroll offset and the last delta applied, gated by hiddenCount.
 */
package app.ui;

public abstract class Widget {
	public String text = "";
	public int weight = 0;
	public Parent font;
	public int marginTop = 0;
	public int bgColor = -16777216;
	protected int alignFlags;
	protected Command2 linkCommand;
	private ActionListener owner;
	private String language;
	protected int hiddenCount;
	private int scrollOffset;
	private int pendingOffset = 0;
	protected StyleSheet styleSheet;

	public String getText() {
		return this.text;
	}

	public abstract void readFrom(Context ctx, Renderer view, AttributeSource attr);

	/**
	 * id, class and title are read, but their values are not kept. The style string goes to
	 * StyleParser.parseStyle along with this widget.
	 */
	protected final void readCommonAttributes(AttributeSource attr) {
		attr.getAttribute(null, "id");
		attr.getAttribute(null, "class");
		attr.getAttribute(null, "title");
		String str;
		if ((str = attr.getAttribute(null, "style")) != null) {
			StyleParser.parseStyle(this, str);
		}

		if ((str = attr.getAttribute(null, "lang")) != null) {
			this.language = str;
		}
	}

	/**
	 * Applies only when forced or when hiddenCount is non-zero, and clears hiddenCount. For
	 * example, offset 10, delta 5 and hiddenCount 2 give offset 15 and pending 5; with hiddenCount
	 * 0 and no force, nothing changes.
	 */
	public final void applyScroll(int delta, boolean force) {
		if (force || this.hiddenCount != 0) {
			this.hiddenCount = 0;
			this.scrollOffset += delta;
			this.pendingOffset = delta;
		}
	}

	public final void addScroll(int delta) {
		this.scrollOffset += delta;
	}

	public abstract void layoutWidget(Renderer view);

	public abstract void attachLink(Widget document, String url);

	/**
	 * Both results are OR-ed in, so repeated calls add bits and never clear earlier ones.
	 */
	protected final void readAlignAttributes(AttributeSource attr) {
		String str;
		if ((str = attr.getAttribute(null, "align")) != null) {
			this.alignFlags |= StyleParser.parseAlign(str);
		}

		if ((str = attr.getAttribute(null, "valign")) != null) {
			this.alignFlags |= StyleParser.parseVAlign(str);
		}

	}

	public final void applyTo(Node node) {
		// Only a CellItem takes the font. CellItem and Block both take the alignment flags,
		// marginTop (stored as align) and bgColor (as color).
		if (node instanceof CellItem) {
			((CellItem) node).font = this.font;
		}

		if (node instanceof CellItem || node instanceof Block) {
			((Element) node).flags |= this.alignFlags;
			((Element) node).align = this.marginTop;
			((Element) node).color = this.bgColor;
		}

		if (this.weight > 0) {
			node.weight = 1;
		}

		// Whatever the branch above set, node.weight ends up equal to weight.
		node.weight = this.weight;
		// Attaching a link also binds the command to the screen current at this moment.
		if (this.linkCommand != null) {
			node.command = this.linkCommand;
			node.hasCommand = true;
			node.command.screen = AppCanvas.current();
		}

	}

	/**
	 * Copies layout and link state and the owner, but not text, weight, bgColor, hiddenCount or
	 * the scroll offsets.
	 */
	public final void copyFrom(Widget other) {
		this.font = other.font;
		this.marginTop = other.marginTop;
		this.alignFlags = other.alignFlags;
		this.language = other.language;
		this.linkCommand = other.linkCommand;
		this.owner = other.owner;
	}

	public final int getHiddenCount() {
		return this.hiddenCount;
	}

	public final int getScrollOffset() {
		return this.scrollOffset;
	}

	public final void setScrollOffset(int offset) {
		this.scrollOffset = offset;
	}

	public final void setPendingOffset(int offset) {
		this.pendingOffset = offset;
	}

	public final int getPendingOffset() {
		return this.pendingOffset;
	}
}
