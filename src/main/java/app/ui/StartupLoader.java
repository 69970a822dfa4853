package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * The start screen: shown while its task prepares the program on a thread of its own.
 */
public final class StartupLoader extends Screen {
    private final Runnable task;

    public StartupLoader(Runnable task) {
        this.task = task;
    }

    public final void onShow() {
        super.onShow();
        new Thread(task).start();
    }

    public final void paintScreen() {
        UiResources.font.drawString(AppCanvas.graphics, Strings.get(262), AppCanvas.centerX, AppCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
    }
}
