package app.ui;

/**
 * A message from the server. On show the text is laid out, kept in the message list and counted
 * as unread.
 */
public final class MessagePopup extends Dialogs {
    public String text;

    public final void onEnter() {
        removeAll();
        TextBox box = new TextBox();
        box.setBounds(0, 0, width - ((padding + border) << 1), 0);
        box.setText(text, UiResources.font);
        setContent(box, false);
        fit();
        leftCommand = Command2.closeCommand;
        MessageScreen.inbox.insertElementAt(text, 0);
        MainController.incrementCounter(1);
        super.onEnter();
    }
}
