package app.ui;

/**
 * A dialog to choose a status: a label with the choice so far, then one row per status and a
 * last row for none (index -1). The chosen index is in selection.index; OK closes.
 */
public final class StatusMenu extends Dialogs {
    public final ItemEntry selection = new ItemEntry();
    private final TextLabel label;

    public StatusMenu(String[] statuses, int selected) {
        label = new TextLabel("", UiResources.normalFont);
        add(label, false);
        for (int i = 0; i < statuses.length; i++) {
            addRow(statuses[i], (byte) i);
        }
        addRow(Strings.get(216), (byte) -1);
        fit();
        int row = selected >= 0 && selected < statuses.length ? selected + 1 : statuses.length + 1;
        getItem(row).command.trigger(new Object[] {getItem(row).command});
        getItem(row).focus();
        leftCommand = Command2.OK;
    }

    private void addRow(String text, byte index) {
        TextLabel row = new TextLabel(text, UiResources.normalFont);
        row.fontSelected = UiResources.highlightFont;
        row.setText(text);
        row.command = new Command2(text, new StatusAction(this, text, index));
        add(row, false);
    }

    static TextLabel labelOf(StatusMenu menu) {
        return menu.label;
    }
}
