/*
 * Closes the current dialog, shows string 311, and sends the owner's info code followed by the
 * account id to the info target.
 */
package app.ui;

public final class ShareListener implements ActionHandler {
    private final ShareScreen owner;

    ShareListener(ShareScreen shareScreen) {
        owner = shareScreen;
    }

    public final void onEvent(Object arg) {
        Dialogs.closeCurrent();
        Dialogs.showMessage(Strings.get(311), false);
        NetworkState.send(new StringBuffer().append(owner.info.code).append(GameState.account.getId()).toString(), owner.info.target);
    }
}
