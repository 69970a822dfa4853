package app.ui;

/**
 * Edits a screen's input field in a dialog. OK writes the text back into the field and hands the
 * field to its action, as the fire key on the field would; cancel only closes.
 */
public final class InputAction extends Dialogs {
    private final TextField field;
    private final TextField editor;

    public InputAction(TextField field) {
        this.field = field;
        add(new TextLabel(Strings.get(97), UiResources.normalFont), false);
        editor = new TextField(0, 0, width - ((padding + border) << 1), Metrics.rowHeight);
        editor.inputType = field.inputType;
        editor.limit = field.limit;
        editor.setText(field.getText());
        add(editor, false);
        leftCommand = new Command2(Strings.get(241), this);
        rightCommand = new Command2(Strings.get(19), this);
        fit();
        editor.focus();
    }

    public final void onEvent(Object arg) {
        close();
        if (((Object[]) arg)[0] == leftCommand) {
            field.setText(editor.getText());
            if (field.action != null) {
                field.action.onEvent(new Object[] {field});
            }
        }
    }
}
