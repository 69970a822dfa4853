/*
 * Keeps an ordered list of child nodes and arranges them either as a column (layoutMode 1, redone
 * on each add) or as a centred grid of equal cells (setAlignment), recording the content height in
 * preferredSize. Focus is tracked by selectedIndex: setFocus clears the old node, marks the new
 * one, scrolls it into view through offset, and spreads the focus up to the owning containers and
 * down into a nested container's default item. keyPressed offers each key to the focused node
 * first and only then steps the focus. Painting and scroll updates walk a snapshot of the list.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Holds nodes, lays them out (layout 1: a column; alignment: a grid of equal cells), moves the
 * focus between those that carry a command and scrolls the focused one into view.
 */
public class Container extends Node {
    public boolean scrollable;
    public boolean focusable;
    public boolean wrapAround;
    public boolean cyclicFocus;
    public boolean autoSize;
    public boolean scrollEnabled;
    /**
     * -1 means no layout chosen: add never lays out, and layout() returns at once for any mode but
     * 1.
     */
    public int layoutMode = -1;
    public int margin;
    public Node defaultItem;
    private final Vector nodes = new Vector();
    /**
     * -1 when nothing is focused, which is also what setFocus leaves for a node that is not in the
     * list.
     */
    private int selectedIndex = -1;
    /**
     * Vertical scroll in pixels; paint draws every child shifted up by it.
     */
    private int offset;
    /**
     * Cells per row, 1 except after setAlignment; up and down steps in keyPressed move by this
     * many items.
     */
    private int columns = 1;

    public Container(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    /**
     * Appends a node; the first node that can take the focus becomes the default item.
     */
    public void add(Node node, boolean relayout) {
        nodes.addElement(node);
        node.owner = this;
        // Only the first focusable node is kept; later ones never replace it until removeAll
        // clears it.
        if (defaultItem == null && node.isFocusable()) {
            defaultItem = node;
        }
        // A column is laid out again on every add; another chosen mode only when relayout is true,
        // and layout() itself acts only on mode 1.
        if (layoutMode == 1 || relayout && layoutMode >= 0) {
            layout();
        }
    }

    public final Node getItem(int index) {
        return (Node) nodes.elementAt(index);
    }

    public final int getItemCount() {
        return nodes.size();
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final Node focusedLeaf() {
        Node n = getFocused();
        // Descends through nested containers to the first focused node that is not a container;
        // null when some level has nothing focused.
        return n instanceof Container ? ((Container) n).focusedLeaf() : n;
    }

    public final Node getFocused() {
        // Out-of-range or -1 index gives null rather than an exception.
        return selectedIndex >= 0 && selectedIndex < nodes.size() ? getItem(selectedIndex) : null;
    }

    public final void removeAll() {
        nodes.removeAllElements();
        selectedIndex = -1;
        defaultItem = null;
        offset = 0;
    }

    public boolean isFocusable() {
        return true;
    }

    /**
     * A hidden node cannot take the focus: the first visible node that can takes it instead.
     */
    public final void setFocus(Node node) {
        // The loop stops at the first visible, focusable item; when none exists the hidden node
        // keeps its place and is focused anyway.
        for (int i = 0; node != null && node.hidden && i < nodes.size(); i++) {
            node = getItem(i).hidden || !getItem(i).isFocusable() ? node : getItem(i);
        }
        Node old = getFocused();
        if (old != null) {
            // The old node loses its flag and gets onHide before the index moves on.
            old.focused = false;
            old.onHide();
        }
        // indexOf gives -1 for a node outside this list, leaving nothing focused here.
        selectedIndex = nodes.indexOf(node);
        if (node != null) {
            // A container is not flagged itself; its own focused child carries the flag.
            node.focused = !(node instanceof Container);
            node.onShow();
            if (scrollable) {
                // Scrolls just far enough: with offset 0, height 100 and a 30 px node at scrollY
                // 120, top is 120 and offset becomes 50, putting the node's bottom on the visible
                // bottom.
                int top = node.scrollY - offset;
                if (top < 0) {
                    offset += top;
                } else if (top + node.height > height) {
                    offset += top + node.height - height;
                }
            }
            // Each owner in turn makes this container its focused child, so focus set deep in the
            // tree is reflected all the way up.
            if (owner != null && owner.getFocused() != this) {
                owner.setFocus(this);
            }
            // Entering a container with nothing focused yet hands the focus to its default item.
            if (node instanceof Container && ((Container) node).getFocused() == null && ((Container) node).defaultItem != null) {
                ((Container) node).setFocus(((Container) node).defaultItem);
            }
        }
    }

    /**
     * Layout 1 stacks the nodes in a column the width of the container.
     */
    public final void setLayout(int mode) {
        layoutMode = mode;
        layout();
    }

    /**
     * Lays the nodes out as a grid of equal cells, centred in the container.
     */
    public final void setAlignment(int alignment) {
        layoutMode = 0;
        int cellW = 1, cellH = 1;
        for (int i = 0; i < nodes.size(); i++) {
            cellW = Math.max(cellW, getItem(i).width);
            cellH = Math.max(cellH, getItem(i).height);
        }
        // Every cell takes the widest and tallest node's size. With width 230, margin 10 and a
        // widest node of 40, (230 + 10) / 50 gives 4 columns; adding margin once allows for no gap
        // after the last cell.
        columns = Math.max(1, (width + margin) / (cellW + margin));
        // Rounds up: 9 nodes in 4 columns need 3 rows.
        int rows = (nodes.size() + columns - 1) / columns;
        // Continuing the example, (230 - 200 + 10) >> 1 leaves 20 px on each side of the grid.
        int left = (width - columns * (cellW + margin) + margin) >> 1;
        int top = Math.max(0, (height - rows * (cellH + margin) + margin) >> 1);
        for (int i = 0; i < nodes.size(); i++) {
            Node n = getItem(i);
            n.setBounds(left + i % columns * (cellW + margin), top + i / columns * (cellH + margin), cellW, cellH);
        }
        // The content height includes one trailing margin.
        preferredSize.height = rows * (cellH + margin);
    }

    private void layout() {
        // Only the column is computed here; grid positions are set once, by setAlignment.
        if (layoutMode != 1) {
            return;
        }
        columns = 1;
        int top = 0;
        for (int i = 0; i < nodes.size(); i++) {
            Node n = getItem(i);
            // A hidden node keeps its old bounds and takes no room in the column.
            if (n.hidden) {
                continue;
            }
            // A node with no height yet takes its preferred height.
            int h = n.height > 0 ? n.height : n.preferredSize.height;
            n.setBounds(padding, top, width - (padding << 1), h);
            top += h + margin;
        }
        preferredSize.height = top;
        // The height only ever grows; a scrollable container without autoSize keeps its height and
        // scrolls its content instead.
        if (autoSize || !scrollable) {
            height = Math.max(height, top);
        }
    }

    /**
     * The nodes as they are now: the network thread may change them while the canvas thread
     * draws.
     */
    final Node[] snapshot() {
        // Holding the Vector's monitor keeps size() and copyInto consistent while another thread
        // adds nodes.
        synchronized (nodes) {
            Node[] all = new Node[nodes.size()];
            nodes.copyInto(all);
            return all;
        }
    }

    public void updateScroll() {
        // The container's own scroll is updated first, then every child's.
        super.updateScroll();
        Node[] all = snapshot();
        for (int i = 0; i < all.length; i++) {
            all[i].updateScroll();
        }
    }

    public void onShow() {
        Node n = getFocused();
        if (n != null) {
            n.onShow();
        }
    }

    public void onHide() {
        Node n = getFocused();
        if (n != null) {
            n.onHide();
        }
    }

    public void paint() {
        Node[] all = snapshot();
        for (int i = 0; i < all.length; i++) {
            all[i].draw(0, -offset);
        }
    }

    /**
     * Up and down (left and right in a grid) move the focus; other keys go to the focused node.
     */
    public boolean keyPressed(int keyCode) {
        Node n = getFocused();
        // A key the focused node consumes never moves the focus.
        if (n != null && n.keyPressed(keyCode)) {
            return true;
        }
        // Before the canvas exists no key maps to an action, so only the focused node can react.
        int action = AppCanvas.app == null ? 0 : AppCanvas.app.actionOf(keyCode);
        int step;
        if (action == Canvas.DOWN) {
            // In a grid, up and down skip a whole row.
            step = columns;
        } else if (action == Canvas.UP) {
            step = -columns;
        } else if (columns > 1 && action == Canvas.RIGHT) {
            step = 1;
        } else if (columns > 1 && action == Canvas.LEFT) {
            step = -1;
        } else {
            return false;
        }
        int count = nodes.size();
        // With nothing focused the walk starts just outside the list: in a column, down then lands
        // on index 0 and up on the last index.
        int i = selectedIndex < 0 ? (step > 0 ? -1 : count) : selectedIndex;
        // At most count steps, so a list with no focusable node ends the walk instead of looping.
        for (int tries = 0; tries < count; tries++) {
            i += step;
            if (i < 0 || i >= count) {
                // Without wrapping, running off either end returns the key unhandled.
                if (!(wrapAround || cyclicFocus)) {
                    return false;
                }
                // Wraps around: with 9 nodes in 3 columns, down from 7 gives 10, which becomes 1,
                // and up from 1 gives -2, which becomes 7.
                i = (i + count) % count;
            }
            Node next = getItem(i);
            if (!next.hidden && next.isFocusable()) {
                setFocus(next);
                return true;
            }
        }
        return false;
    }
}
