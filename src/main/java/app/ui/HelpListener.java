/*
 * Action that closes the current dialog and shows string 310 as a message instead.
 */
package app.ui;

public final class HelpListener implements ActionHandler {
	HelpListener(ShareScreen screen) {}

	public final void onEvent(Object arg) {
		Dialogs.closeCurrent();
		Dialogs.showMessage(Strings.get(310), false);
	}
}
