package app.ui;

/**
 * One row of a list, drawn in a font chosen by the list.
 */
public class ListItem extends TextLabel {
    public int paddingTop = 2;
    public int paddingBottom = 2;

    public ListItem(String text) {
        super(text);
    }

    public final void setFont(Parent font) {
        fontNormal = font;
        fontSelected = font;
        setText(text);
    }
}
