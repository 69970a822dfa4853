/*
 * The whole dialog is built in the constructor: it sizes, fits and focuses its fields, and callers
 * read each entry back with getValue by index.
 */
package app.ui;

/**
 * A dialog of labelled text fields; ok and cancel sit on the soft keys.
 */
public class SearchScreen extends Dialogs {
    public TextField[] fields;
    public TextField input;

    public SearchScreen(String title, String[] labels, int[] types, int[] maxLengths, Command2 ok, Command2 cancel) {
        // The width inside the padding and border on both sides; for example, width 200, padding 4
        // and border 1 give 190.
        int inner = width - ((padding + border) << 1);
        if (title != null) {
            add(new TextLabel(title), false);
        }
        // types and maxLengths need at least as many entries as labels, and labels must not be
        // empty, because fields[0] is used below.
        fields = new TextField[labels.length];
        for (int i = 0; i < labels.length; i++) {
            add(new TextLabel(labels[i], UiResources.normalFont), false);
            fields[i] = new TextField(0, 0, inner, Metrics.rowHeight);
            fields[i].inputType = types[i];
            fields[i].limit = maxLengths[i];
            add(fields[i], false);
        }
        input = fields[0];
        leftCommand = ok;
        rightCommand = cancel;
        fit();
        fields[0].focus();
    }

    public final String getValue(int index) {
        return fields[index].getText();
    }
}
