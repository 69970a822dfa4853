package app.ui;

import java.io.IOException;

/**
 * Sends the nick recovery request for the phone number in LoginScreen.recoverNick; runs directly,
 * or as NetworkState.retryAction once the session is up.
 */
public final class RecoverAction implements ActionListener {
    private final LoginScreen screen;

    public RecoverAction(LoginScreen screen) {
        this.screen = screen;
    }

    public final void handleAction(Object arg) {
        try {
            PacketReader pr = new PacketReader(NetworkState.RECOVER);
            pr.output().writeUTF(LoginScreen.recoverNick);
            if (NetworkState.sendRequest(pr)) {
                Dialogs.showProgress(Strings.get(262), true);
            }
        } catch (IOException e) {
        }
    }
}
