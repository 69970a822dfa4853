/*
 * Runs one request on its own thread through the given RequestSender and shows the resulting page,
 * or an error message, on the sender's screen, only while a PageScreen is current. If the page has
 * a refresh URL, it waits on the sender's lock for the refresh delay, then refreshes.
 */
package app.ui;

import java.util.Hashtable;

public final class DownloadTask extends Thread {

	private final String url;
	private final String method;
	private final Hashtable headers;
	private final byte[] body;
	private final RequestSender client;

	DownloadTask(final RequestSender client, final String url, final String method, final Hashtable headers, final byte[] body) {
		this.client = client;
		this.url = url;
		this.method = method;
		this.headers = headers;
		this.body = body;
	}

	public final void run() {
		try {
			final PageLoader result = this.client.fetch(this.url, this.method, this.headers, this.body);
			// Results are dropped unless the current screen is a PageScreen.
			if (!(AppCanvas.current() instanceof PageScreen)) {
				return;
			}
			if (result == null) {
				if (AppCanvas.current() instanceof PageScreen) {
					this.client.screen.show("Kh\u00f4ng th\u1ec3 l\u1ea5y d\u1eef li\u1ec7u");
				}
				return;
			}
			if (result.isCancelled()) {
				return;
			}
			this.client.screen.show(result);
			if (result.getRefreshUrl() != null) {
				// The delay is taken as seconds, so 3 becomes 3000 ms; zero or less skips the wait
				// but still refreshes.
				final long delay = 1000 * result.getRefreshDelay();
				if (delay > 0) {
					System.currentTimeMillis();
					// Wait for the refresh delay unless woken up earlier
					synchronized (RequestSender.getLock(this.client)) {
						try {
							// A notify on this lock or an interrupt ends the wait early, and the
							// refresh still follows.
							RequestSender.getLock(this.client).wait(delay);
						}
						catch (final InterruptedException e) {
						}
					}
					System.currentTimeMillis();
				}
				this.client.screen.refresh(result);
			}
		}
		catch (final OutOfMemoryError e) {
			System.gc();
		}
		catch (final Throwable e) {
			if (AppCanvas.current() instanceof PageScreen) {
				this.client.screen.show("T\u1ea3i d\u1eef li\u1ec7u b\u1ecb l\u1ed7i.");
			}
		}
	}

}
