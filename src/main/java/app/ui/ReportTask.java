package app.ui;

import java.io.IOException;

/**
 * Sends an error report: the app version and the current screen.
 */
public final class ReportTask implements Runnable {
    private final MainController controller;

    public ReportTask(MainController controller) {
        this.controller = controller;
    }

    public final void run() {
        try {
            PacketReader pr = new PacketReader(NetworkState.REPORT);
            pr.output().writeUTF(String.valueOf(MainController.getAppVersion()));
            pr.output().writeUTF(String.valueOf(Display2.current()));
            if (NetworkState.sendRequest(pr)) {
                Dialogs.showMessage(Strings.get(352), true);
            }
        } catch (IOException e) {
        }
    }
}
