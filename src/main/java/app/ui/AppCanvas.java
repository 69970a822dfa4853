/*
 * Runs the full-screen canvas. create builds the single instance, stores it in app and makes it
 * the display's current item; start then launches a thread that, every 50 ms while running stays
 * true, bumps frame, lets activeScreen update its scroll and asks for a repaint. paint clears to
 * the background colour and draws the active screen's title and body, which reach the frame's
 * Graphics through the static graphics field. Key presses and repeats reach activeScreen only
 * while inputLocked is false, and showNotify and hideNotify pass resume and pause on to it.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The full-screen canvas. Its thread advances the frame counter, moves the current screen's nodes
 * toward their targets and repaints; keys go to the current screen unless input is locked.
 */
public final class AppCanvas extends Canvas implements Runnable {
    public static AppCanvas app;
    public static Graphics graphics;
    public static int width;
    public static int height;
    public static int centerY;
    public static int centerX;
    public static int popupWidth;
    public static int popupHeight;
    public static int platform;
    public static int frame;
    public static boolean running;
    public static boolean inputLocked;
    public static Screen activeScreen;
    public final MIDlet midlet;
    public int pendingVibrate;

    private AppCanvas(MIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        // Shifts halve the size: a 240 x 320 screen gives centerX 120, centerY 160, popupWidth 224
        // and popupHeight 160.
        centerY = height >> 1;
        centerX = width >> 1;
        popupWidth = width - 16;
        popupHeight = height >> 1;
    }

    public static AppCanvas create(MIDlet midlet) {
        app = new AppCanvas(midlet);
        Display.getDisplay(midlet).setCurrent(app);
        return app;
    }

    public static Screen current() {
        return activeScreen;
    }

    public void start() {
        running = true;
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            frame++;
            // Read once into a local, so a screen switch made by another thread cannot turn it
            // null between the check and the call.
            Screen screen = activeScreen;
            if (screen != null) {
                screen.updateScroll();
            }
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    public void refresh() {
        Display.getDisplay(midlet).setCurrent(this);
        repaint();
    }

    public int actionOf(int keyCode) {
        try {
            // getGameAction throws for a code that is not a valid key; 0 then matches none of the
            // Canvas action constants callers compare against.
            return getGameAction(keyCode);
        } catch (Exception e) {
            return 0;
        }
    }

    protected void paint(Graphics g) {
        // Kept for screens and nodes to draw with during this paint call.
        graphics = g;
        g.setColor(Metrics.backgroundColor);
        g.fillRect(0, 0, width, height);
        Screen screen = activeScreen;
        if (screen != null) {
            screen.paintTitle();
            screen.paintScreen();
        }
    }

    protected void keyPressed(int keyCode) {
        Screen screen = activeScreen;
        if (!inputLocked && screen != null) {
            screen.keyPressed(keyCode);
            repaint();
        }
    }

    protected void keyRepeated(int keyCode) {
        // A held key acts as repeated presses, so holding an arrow keeps moving the focus or
        // cursor.
        keyPressed(keyCode);
    }

    protected void showNotify() {
        if (activeScreen != null) {
            activeScreen.onResume();
        }
    }

    protected void hideNotify() {
        if (activeScreen != null) {
            activeScreen.onPause();
        }
    }
}
