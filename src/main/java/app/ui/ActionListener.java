package app.ui;

/**
 * Receives a fired command as Object[]{command}, or a result object handed on by a task.
 */
public interface ActionListener {
    void handleAction(Object arg);
}
