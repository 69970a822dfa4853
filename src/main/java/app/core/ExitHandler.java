/*
 * Answers a command by replacing any open alert with a fixed localized message.
 */
package app.core;

public final class ExitHandler implements ActionListener {

    ExitHandler(GameState parent) {
    }

    public final void onCommand(Object event) {
        AlertBox.clearAlert();
        AlertBox.showAlert(Strings.get(310), false);
    }
}
