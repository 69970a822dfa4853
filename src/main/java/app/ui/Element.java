package app.ui;

/**
 * A node built from a page element: alignment flags, vertical alignment and background colour.
 */
public class Element extends Node {
    public int flags;
    public int align;
    public int color;
}
