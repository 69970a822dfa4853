package app.ui;

/**
 * A command shown on a soft key, a menu or an item. Firing it hands Object[]{command} to its
 * handler; a command without a handler closes the current dialog.
 */
public final class Command2 {
    public static Object registry;
    public static Command2 closeCommand = new Command2(Strings.get(50), null);
    public static Command2 OK = new Command2("OK", null);
    public static Command2 BACK = new Command2(Strings.get(50), null);
    public static Command2 CANCEL = new Command2(Strings.get(19), null);
    public int id;
    public String label;
    public Screen screen;
    private final ActionHandler handler;

    public Command2(int id, String label, ActionHandler handler) {
        this.id = id;
        this.label = label;
        this.handler = handler;
    }

    public Command2(String label, ActionHandler handler) {
        this(0, label, handler);
    }

    public void trigger(Object[] args) {
        if (handler == null) {
            Dialogs.closeCurrent();
        } else {
            handler.onEvent(args);
        }
    }

    public static void cinitclone() {
    }
}
