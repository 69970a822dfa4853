package app.ui;

/**
 * Calls the hotline on its own thread, since platformRequest may block.
 */
public final class HotlineTask implements Runnable {
    private final MainController controller;

    public HotlineTask(MainController controller) {
        this.controller = controller;
    }

    public final void run() {
        MainController.callHotline(null);
    }
}
