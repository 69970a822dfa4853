package app.ui;

/**
 * A page element drawn with its own font.
 */
public class CellItem extends Element {
    public Parent font;
}
