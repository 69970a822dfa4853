package app.ui;

import java.util.Vector;

import javax.microedition.io.HttpConnection;

/**
 * The page screen: shows one page fetched over HTTP (its title in the title bar, its layout as
 * content) or a message text. open(url) shows the screen and loads url on a DownloadTask; a
 * link's command loads its address; back returns to the page before, and from the first page
 * to the screen the page screen was opened from.
 */
public final class PageScreen extends Screen {
    /**
     * Addresses of the pages shown before the current one, the last one on top.
     */
    public static Vector previousUrls;
    /**
     * The message text shown while no page is (loading, errors).
     */
    public static StringBuffer messageText;
    /**
     * The page screen.
     */
    public static PageScreen instance;

    private static final String LOADING = "\u0110ang t\u1ea3i...";

    private final RequestSender sender = new RequestSender();
    private PageLoader page;
    private String url;

    private PageScreen() {
        super(true);
        sender.screen = this;
        backCommand = new Command2(Strings.get(50), this);
    }

    /**
     * Shows the page screen (keeping the current screen to return to) and loads url in it.
     */
    public static void open(String url) {
        if (instance == null) {
            instance = new PageScreen();
        }
        if (previousUrls == null) {
            previousUrls = new Vector();
        }
        if (messageText == null) {
            messageText = new StringBuffer();
        }
        if (AppCanvas.current() != instance) {
            previousUrls.removeAllElements();
            instance.url = null;
            instance.open(1, true);
        }
        instance.load(url, true);
    }

    /**
     * The address shown or being loaded.
     */
    public String getUrl() {
        return url;
    }

    /**
     * The page shown, or null while a message is.
     */
    public PageLoader getPage() {
        return page;
    }

    private void load(String url, boolean push) {
        stop();
        if (push && this.url != null) {
            previousUrls.addElement(this.url);
        }
        this.url = url;
        title = url;
        show(LOADING);
        new DownloadTask(sender, url, HttpConnection.GET, null, null).start();
    }

    /**
     * Stops the page's image loading and wakes a task waiting out a refresh delay.
     */
    private void stop() {
        if (page != null) {
            page.cancel(true);
            page = null;
        }
        Object lock = RequestSender.getLock(sender);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Shows text as the screen's content.
     */
    public void show(String text) {
        if (page != null) {
            page.cancel(true);
            page = null;
        }
        messageText.setLength(0);
        messageText.append(text);
        content = Renderer.message(text);
    }

    /**
     * Shows a loaded page and starts loading its images. A page of an address no longer wanted
     * (the user has moved on) is dropped.
     */
    public void show(PageLoader loaded) {
        if (url != null && !url.equals(loaded.getUrl())) {
            loaded.cancel(true);
            return;
        }
        page = loaded;
        title = loaded.getTitle() != null && loaded.getTitle().length() > 0 ? loaded.getTitle() : loaded.getUrl();
        content = loaded.layout;
        if (loaded.images != null && !loaded.images.isEmpty()) {
            loaded.startLoading(sender);
        }
    }

    /**
     * Called once a META refresh delay is over (or its wait was woken): shows the refresh
     * address in place of loaded, unless the user has moved on from loaded meanwhile.
     */
    public void refresh(PageLoader loaded) {
        if (page == loaded && AppCanvas.current() == this) {
            load(UrlUtil.resolve(loaded.getUrl(), loaded.getRefreshUrl()), false);
        }
    }

    /**
     * Lays the page out again once images have arrived, keeping the focused link.
     */
    public void updateScroll() {
        PageLoader shown = page;
        if (shown != null && shown.getDocument() != null && shown.getDocument().dirty) {
            shown.getDocument().dirty = false;
            Node focused = content.getFocused();
            Container layout = Renderer.layout(shown);
            if (focused != null && focused.command != null) {
                for (int i = 0; i < layout.getItemCount(); i++) {
                    if (layout.getItem(i).command == focused.command) {
                        layout.setFocus(layout.getItem(i));
                        break;
                    }
                }
            }
            content = layout;
        }
        super.updateScroll();
    }

    /**
     * Back, or a link's command: loads the link's address.
     */
    public void handleAction(Object arg) {
        if (!(arg instanceof Object[]) || ((Object[]) arg).length == 0) {
            return;
        }
        Object command = ((Object[]) arg)[0];
        if (command == backCommand) {
            goBack();
            return;
        }
        if (command instanceof Command2 && page != null && page.getDocument() != null) {
            String href = page.getDocument().getLink(((Command2) command).id);
            if (href != null) {
                load(href, true);
            }
        }
    }

    /**
     * Returns to the page before, or leaves the page screen.
     */
    protected void goBack() {
        if (previousUrls != null && !previousUrls.isEmpty()) {
            String previous = (String) previousUrls.lastElement();
            previousUrls.removeElementAt(previousUrls.size() - 1);
            load(previous, false);
            return;
        }
        stop();
        url = null;
        super.goBack();
    }

    public static void cinitclone() {
    }
}
