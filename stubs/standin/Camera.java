/*
 * Stand-in for the phone's camera: the MMAPI player Manager.createPlayer gives for a "capture://"
 * locator, with its VideoControl. The display item is a blank area; a snapshot is a blank PNG of
 * the width and height asked for (160x120 when none is asked).
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Spacer;
import javax.microedition.media.Control;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public final class Camera implements Player, VideoControl {
    private static final int WIDTH = 160, HEIGHT = 120;
    private int state = UNREALIZED;

    public void realize() {
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public void start() {
        prefetch();
        // Unlike MMAPI, which throws IllegalStateException on a closed player, this stub moves
        // even a closed player to STARTED.
        state = STARTED;
    }

    public void stop() {
        if (state == STARTED) {
            state = PREFETCHED;
        }
    }

    public void deallocate() {
        if (state == PREFETCHED || state == STARTED) {
            state = REALIZED;
        }
    }

    public void close() {
        state = CLOSED;
    }

    public int getState() {
        return state;
    }

    public Control getControl(String type) {
        return "VideoControl".equals(type) || "javax.microedition.media.control.VideoControl".equals(type) ? this : null;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public Object initDisplayMode(int mode, Object arg) {
        // The mode is ignored, and every call gives a new blank Spacer, whereas MMAPI throws
        // IllegalStateException when initDisplayMode is called a second time.
        return new Spacer(WIDTH, HEIGHT);
    }

    public void setDisplayFullScreen(boolean fullScreen) {
    }

    public byte[] getSnapshot(String type) throws MediaException {
        BufferedImage image = new BufferedImage(size(type, "width=", WIDTH), size(type, "height=", HEIGHT),
                BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new MediaException(e.getMessage());
        }
        return png.toByteArray();
    }

    public long setMediaTime(long now) {
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "video/raw";
    }

    public void setLoopCount(int count) {
    }

    /**
     * Listeners are dropped, so no player events ever reach them, unlike MMAPI.
     */
    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }

    /** The number after key in "encoding=png&width=100&height=100", or the default. */
    private static int size(String type, String key, int otherwise) {
        int at = type == null ? -1 : type.indexOf(key);
        if (at < 0) {
            return otherwise;
        }
        int end = at + key.length();
        while (end < type.length() && Character.isDigit(type.charAt(end))) {
            end++;
        }
        return end > at + key.length() ? Integer.parseInt(type.substring(at + key.length(), end)) : otherwise;
    }
}
