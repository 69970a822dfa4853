package app.ui;

/**
 * Prepares the program: language, the command handler with its labels, the main menu entries and
 * the server list, then shows the login screen.
 */
public final class StartupTask implements Runnable {
    public final void run() {
        MainController.loadLanguage();
        MainController.instance = new MainController();
        MainController.reloadLabels();
        MainController.buildMainMenu();
        ServerListTask.loadServers();
        new LoginScreen().showScreen();
    }
}
