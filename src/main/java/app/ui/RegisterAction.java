package app.ui;

import java.io.IOException;

/**
 * Registers LoginScreen.loginNick / loginPass; runs directly, or as NetworkState.retryAction
 * once the session is up. The answer is shown by NetworkState (REGISTER_RESULT).
 */
public final class RegisterAction implements ActionListener {
    public final void handleAction(Object arg) {
        try {
            PacketReader pr = new PacketReader(NetworkState.REGISTER);
            pr.encrypted = true;
            pr.output().writeUTF(LoginScreen.loginNick);
            pr.output().writeUTF(LoginScreen.loginPass);
            if (NetworkState.sendRequest(pr)) {
                Dialogs.showProgress(Strings.get(262), true);
            }
        } catch (IOException e) {
        }
    }
}
