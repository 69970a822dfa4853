package app.ui;

import javax.microedition.lcdui.Image;

/**
 * Receives an image that PageLoader has fetched for it.
 */
public interface ImageConsumer {
    void setImage(Image image);
}
