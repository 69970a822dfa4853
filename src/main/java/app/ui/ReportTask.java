package app.ui;

import java.io.IOException;

/**
 * Sends an error report: the app version and the current screen. Without a session it waits as
 * NetworkState.callback and goes out once the session is up.
 */
public final class ReportTask extends GameListener implements Runnable {
    private final MainController controller;

    public ReportTask(MainController controller) {
        this.controller = controller;
    }

    public final void run() {
        if (!NetworkState.hasSession()) {
            NetworkState.callback = this;
        }
        try {
            PacketReader pr = new PacketReader(NetworkState.REPORT);
            pr.output().writeUTF(String.valueOf(MainController.getAppVersion()));
            pr.output().writeUTF(String.valueOf(AppCanvas.current()));
            if (NetworkState.sendRequest(pr)) {
                Dialogs.showMessage(Strings.get(352), true);
            }
        } catch (IOException e) {
        }
    }

    public final void onResult(Object result) {
        NetworkState.callback = null;
        run();
    }
}
