package app.ui;

/**
 * Receives a fired command as Object[]{command}.
 */
public interface ActionHandler {
    void onEvent(Object arg);
}
