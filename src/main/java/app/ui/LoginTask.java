/*
 * Chooses the nick and password for a repeat login, taking values typed this session before the
 * stored settings, then shows progress and sends the login.
 */
package app.ui;

/**
 * Logs in again with the stored nick and password once the session is up.
 */
public final class LoginTask extends GameListener {
    private final MainController controller;

    public LoginTask(MainController controller) {
        this.controller = controller;
    }

    public final void onResult(Object result) {
        String nick = LoginScreen.loginNick != null ? LoginScreen.loginNick : PacketReader.readSetting("nick");
        String pass = LoginScreen.loginPass != null ? LoginScreen.loginPass : PacketReader.readSetting("pass");
        // Both values are required: a stored nick with no password sends the user back to login.
        if (nick == null || pass == null) {
            MainController.returnToLogin();
            return;
        }
        LoginScreen.loginNick = nick;
        LoginScreen.loginPass = pass;
        Dialogs.showProgress(Strings.get(55), true);
        NetworkState.sendLogin(nick, pass);
    }
}
