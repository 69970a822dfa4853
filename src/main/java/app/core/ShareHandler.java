/*
 * Replaces any alert with a localized notice, then sends the owner's share prefix plus the session
 * config summary to the share target's recipient.
 */
package app.core;

public final class ShareHandler implements ActionListener {
    private final GameState owner;

    ShareHandler(GameState owner) {
        this.owner = owner;
    }

    public final void onCommand(Object event) {
        AlertBox.clearAlert();
        AlertBox.showAlert(Strings.get(311), false);
        NetworkState.sendMessage(new StringBuffer()
            .append(owner.shareTarget.messagePrefix)
            .append(Session.config.summary())
            .toString(), owner.shareTarget.recipient);
    }
}
