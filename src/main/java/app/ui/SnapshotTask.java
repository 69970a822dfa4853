package app.ui;

/**
 * Takes the camera snapshot off the LCDUI callback thread.
 */
public final class SnapshotTask implements Runnable {
    private final MainController controller;

    SnapshotTask(MainController controller) {
        this.controller = controller;
    }

    public final void run() {
        controller.takeSnapshot();
    }
}
