package app.ui;

import java.util.Vector;

/**
 * Receives a result the server sent back. The game engine hands it result lists (ranking); as
 * NetworkState.callback, subclasses run their request once the session is up (result null).
 */
public class GameListener {
    public void onResult(Object result) {
        Dialogs.closeAll(true);
        if (result instanceof Vector) {
            MainController.showResultList((Vector) result);
        }
    }
}
