package app.ui;

/**
 * A list row that keeps the record it shows.
 */
public class ListRow extends TextLabel {
    public Object data;

    public ListRow(String text, Object data) {
        super(text);
        this.data = data;
    }
}
