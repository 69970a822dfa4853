/*
 * Holds what was taken from one page (title, document frame, layout container, META refresh target
 * and delay) and runs a background thread that fetches the page's images. Callers fill images with
 * Object[]{ImageConsumer, url} pairs, then call startLoading with a RequestSender, which starts
 * the thread. run walks the list, looking in imageCache first and then in the sender, and passes
 * each image found to its consumer. cancel sets a flag that the loop checks before each image.
 */
package app.ui;

import java.io.InterruptedIOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Contains information extracted from web page and thread for image loading.
 * 
 */
public final class PageLoader extends Thread {

    private String title = null;

    public Container layout;

    private String url;

    private Frame document = null;

    /**
     * Each element is an Object[] with an ImageConsumer at index 0 and a String URL at index 1.
     */
    public Vector images;

    /**
     * Decoded images keyed by URL; getImageCache exposes the same table, and run clears it after
     * an OutOfMemoryError.
     */
    private Hashtable imageCache = new Hashtable();

    /**
     * Set by startLoading and cleared in run's finally block, whatever the outcome.
     */
    private RequestSender imageSource = null;

    private boolean cancelled = false;

    /**
     * refreshUrl and refreshDelay are set only by parseMetaRefresh; until then they are null and
     * 0.
     */
    private String refreshUrl;

    private int refreshDelay;

    /**
     * Creates.
     * @param url
     */
    public PageLoader(String url) {
        super();
        this.url = url;
    }

    /**
     * Gets image from decoded cache.
     * @param url
     * @return Image if there
     */
    public Image getImage(String url) {
        return (Image) imageCache.get(url);
    }

    /**
     * Puts image into decoded cache.
     * @param url
     * @param image
     */
    public void putImage(String url, Image image) {
        imageCache.put(url, image);
    }

    /**
     * Parses META refresh delay.
     */
    public void parseMetaRefresh(HtmlTag tag) {
        // Only tags whose http-equiv is "refresh", in any letter case, change the refresh state.
        String httpEquiv = tag.getAttribute(null, "http-equiv");
        if (httpEquiv == null) {
            return;
        }
        // Else
        httpEquiv = httpEquiv.toLowerCase();
        if (httpEquiv.equals("refresh")) {
            // Extract content and refresh delay 
            String content = tag.getAttribute(null, "content");
            if (content == null) {
                // A refresh tag with no content means an immediate reload of this page.
                refreshDelay = 0;
                refreshUrl = url;
                return;
            }
            // Else
            String refresh = null;
            String delay = null;
            // The content is split at the first semicolon: "5; url=next.html" gives the delay "5"
            // and refreshUrl "next.html". Without a semicolon the whole content is the delay. The
            // "url=" prefix is matched in any case, as HTML does.
            int idx = content.indexOf(";");
            if (idx == -1) {
                delay = content;
            } else {
                delay = content.substring(0, idx).trim();
                refresh = content.substring(idx + 1).trim();
            }
            // Extract refresh URL 
            if ((refresh != null) && (refresh.toLowerCase().startsWith("url="))) {
                refreshUrl = UrlUtil.decode(refresh.substring(4), false);
                // Check quotes 
                if (refreshUrl.startsWith("'")) {
                    // A leading single quote causes the first and last characters to be dropped,
                    // so 'a.html' becomes a.html.
                    refreshUrl = refreshUrl.substring(1, refreshUrl.length() - 1);
                }
            }
            // Extract delay 
            if (delay != null) {
                try {
                    // A non-numeric delay leaves refreshDelay at its previous value.
                    refreshDelay = Integer.parseInt(delay);
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    /**
     * Gets refresh URL.
     * @return Refresh url
     */
    public String getRefreshUrl() {
        return refreshUrl;
    }

    /**
     * Gets refresh delay.
     * @return Refresh delay
     */
    public int getRefreshDelay() {
        return refreshDelay;
    }

    /**
     * Gets page title or null, if no title is known.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets page title.
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets url.
     * @return Url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Gets document.
     * @return Document
     */
    public Frame getDocument() {
        return document;
    }

    /**
     * Sets document assigned to this page.
     * @param document
     */
    public void setDocument(Frame document) {
        this.document = document;
    }

    /**
     * Checks, if this page loading chain is cancelled.
     * @return Page loading is cancelled
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Cancels loading process for this page.
     * @param interrupt
     */
    public void cancel(boolean interrupt) {
        // Only the flag is set; run stops before the next image, and a fetch already in progress
        // still completes.
        this.cancelled = true;
    }

    /**
     * Gets decoded images cache.
     * @return image cache
     */
    public Hashtable getImageCache() {
        return imageCache;
    }

    /**
     * Starts loading.
     * @param imageSource
     */
    public void startLoading(RequestSender imageSource) {
        this.imageSource = imageSource;
        // images must be non-null by the time the thread runs, or run returns without loading
        // anything.
        start();
    }

    /**
     * Processing images.
     */
    public void run() {
        if ((imageSource == null) || (images == null)) {
            return;
        }
        // Load images
        try {
            // Both the flag and the list size are checked again before each image.
            for (int i = 0; !cancelled && (i < images.size()); i++) {
                Object[] entry = (Object[]) images.elementAt(i);
                ImageConsumer consumer = (ImageConsumer) entry[0];
                String url = (String) entry[1];
                // Check cache (again)
                Image img = getImage(url);
                if (img == null) {
                    // Load image
                    img = imageSource.loadImage(url);
                }
                // Send image to consumer
                if (img != null) {
                    // Put in cache 
                    putImage(url, img);
                    // A URL that yields no image is skipped, and its consumer is never called.
                    consumer.setImage(img);
                }
            }
        } catch (InterruptedIOException ioe) {
        } catch (OutOfMemoryError oome) {
            // Out of memory drops every decoded image, asks for garbage collection and ends
            // loading; the remaining images are not fetched.
            imageCache.clear();
            System.gc();
        } finally {
            imageSource = null;
        }
    }
}
