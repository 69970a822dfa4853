/*
 * Sends a transfer once the user confirms: onEvent closes every dialog and builds a TRANSFER
 * packet holding the recipient name, then the amount. It shows a progress dialog only when
 * sendRequest returns true; an IOException while writing drops the request without any message.
 */
package app.ui;

import java.io.IOException;

/**
 * Confirms a transfer of an amount to a user: sends the transfer request.
 */
public final class ConfirmAction implements ActionHandler {
    private final MainController controller;
    private final String name;
    private final int amount;

    public ConfirmAction(MainController controller, String name, int amount) {
        this.controller = controller;
        this.name = name;
        this.amount = amount;
    }

    public final void onEvent(Object arg) {
        Dialogs.closeAll(true);
        try {
            PacketReader pr = new PacketReader(NetworkState.TRANSFER);
            pr.output().writeUTF(name);
            pr.output().writeInt(amount);
            if (NetworkState.sendRequest(pr)) {
                Dialogs.showProgress(Strings.get(262), true);
            }
        } catch (IOException e) {
        }
    }
}
