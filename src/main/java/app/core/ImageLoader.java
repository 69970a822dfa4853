/*
 * Loads images on a background thread: each entry in pendingImages pairs a listener with a URL,
 * and run serves that URL from the shared hashtable cache or reads it through the DocumentReader,
 * caches the result and passes it to the listener. pendingImages must be filled before
 * startLoading, since run returns at once when it or the source is null. Cancellation is checked
 * only between entries. The same object also keeps the meta-refresh delay and URL, the link target
 * and an ImageHandler for other code to read.
 */
package app.core;

import java.io.InterruptedIOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Background image loading thread for HTML documents.
 * Loads images from the DocumentReader and delivers them
 * to ImageListener callbacks, with a shared image cache.
 */
public final class ImageLoader extends Thread {
	/**
	 * Each element is an Object[] whose index 0 is an ImageListener and index 1 the image URL as a
	 * String.
	 */
	public Vector pendingImages;

	private String defaultUrl;
	private String refreshUrl;
	private int refreshDelay;
	private String target = null;
	private ImageHandler handler = null;
	private Hashtable imageCache = new Hashtable();

	private DocumentReader imageSource = null;
	private boolean cancelled = false;

	public Form2 currentPanel;

	public ImageLoader(String defaultUrl) {
		this.defaultUrl = defaultUrl;
	}

	public final Image getCachedImage(String url) {
		return (Image) imageCache.get(url);
	}

	public final void cacheImage(String url, Image img) {
		imageCache.put(url, img);
	}

	public final void parseMetaRefresh(AttributeSet attrs) {
		int semicolon;
		String httpEquiv = attrs.get(null, "http-equiv");
		if (httpEquiv == null)
			return;
		// Example: content "5; url=next.html" gives delay 5 and a refresh URL resolved from
		// "next.html". Content without a semicolon is all delay and leaves refreshUrl unchanged.
		if (httpEquiv.toLowerCase().equals("refresh")) {
			String content = attrs.get(null, "content");
			if (content == null) {
				refreshDelay = 0;
				refreshUrl = defaultUrl;
				return;
			}
			String urlPart = null;
			String delayStr = null;
			if ((semicolon = content.indexOf(";")) == -1) {
				delayStr = content;
			} else {
				delayStr = content.substring(0, semicolon).trim();
				urlPart = content.substring(semicolon + 1).trim();
			}
			if (urlPart != null && urlPart.startsWith("url=")) {
				refreshUrl = UrlUtil.resolve(urlPart.substring(4), false);
				// A quoted URL loses its first and last characters.
				if (refreshUrl.startsWith("'")) {
					refreshUrl = refreshUrl.substring(1, refreshUrl.length() - 1);
				}
			}
			if (delayStr != null) {
				try {
					refreshDelay = Integer.parseInt(delayStr);
				} catch (NumberFormatException e) {
					// An unparsable delay keeps the previous refreshDelay.
					return;
				}
			}
		}
	}

	public final String getRefreshUrl() {
		return refreshUrl;
	}

	public final int getRefreshDelay() {
		return refreshDelay;
	}

	public final String getTarget() {
		return target;
	}

	public final void setTarget(String tgt) {
		target = tgt;
	}

	public final String getDefaultUrl() {
		return defaultUrl;
	}

	public final ImageHandler getHandler() {
		return handler;
	}

	public final void setHandler(ImageHandler handler) {
		this.handler = handler;
	}

	public final boolean isCancelled() {
		return this.cancelled;
	}

	public final void cancel(boolean flag) {
		this.cancelled = true;
	}

	/** Returns the shared image cache. */
	public final Hashtable getImageCache() {
		return imageCache;
	}

	/** Starts loading images from the given document source. */
	public final void startLoading(DocumentReader source) {
		imageSource = source;
		// Thread.start may be called only once per thread, so one ImageLoader handles one loading
		// pass.
		start();
	}

	public final void run() {
		if (imageSource == null || pendingImages == null)
			return;
		try {
			for (int i = 0; i < pendingImages.size() && !cancelled; i++) {
				Object[] entry = (Object[]) pendingImages.elementAt(i);
				ImageListener listener = (ImageListener) entry[0];
				String url = (String) entry[1];
				Image img = getCachedImage(url);
				if (img == null) {
					img = imageSource.loadImage(url);
				}
				if (img != null) {
					cacheImage(url, img);
					listener.onImageLoaded(img);
				}
			}
		} catch (InterruptedIOException e) {
		} catch (OutOfMemoryError e) {
			imageCache.clear();
			System.gc();
		} finally {
			// Clearing the source makes a later run call return at once.
			imageSource = null;
		}
	}
}
