/*
 * Exercises PageScreen and PageLoader against pages served from content.app.example. It covers
 * reaching pages from the menu's news cell, the error texts, meta refresh timing and its
 * cancellation, image loading and cancel, and style and alignment. The emulator logs in once.
 * Before each test, dialogs are closed and, if a page is still shown, its back history is cleared
 * and SOFT2 pressed, so every test starts from MenuScreen. The helpers filter the shown page's
 * container items by class, and the waits poll until a PageScreen shows the expected title or
 * message.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The page screen, opened from the main menu's news cell ("Tin tức") or the help command, on the
 * pages the content stand-in serves from stubs/content.
 */
class PageTest {
    /**
     * The URL the news cell loads; later tests compare getUrl against it to tell whether a
     * navigation happened.
     */
    private static final String NEWS = "http://content.app.example/legal_build.txt";

    @BeforeAll
    static void start() throws Exception {
        Emulator.startAs("tuan", "pw");
    }

    @BeforeEach
    void backToTheMenu() throws Exception {
        Dialogs.closeAll(false);
        if (AppCanvas.activeScreen instanceof PageScreen) {
            // Without clearing the history, SOFT2 would step back to an earlier page instead of
            // leaving the page screen.
            PageScreen.previousUrls.removeAllElements();
            Emulator.press("SOFT2");
        }
        Emulator.waitForScreen(MenuScreen.class);
    }

    /** Picks the main menu's news cell (right of the first, one row down) and waits for the page. */
    private static PageScreen openNews() throws InterruptedException {
        Emulator.press("RIGHT");
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        waitForTitle("Tin t\u1ee9c");
        return PageScreen.instance;
    }

    private static void waitForTitle(final String title) throws InterruptedException {
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                // The page must be non-null as well as the title matching, so the wait ends only
                // once a page has loaded under that title.
                return AppCanvas.activeScreen instanceof PageScreen && PageScreen.instance.getPage() != null
                        && title.equals(AppCanvas.activeScreen.title);
            }
        });
    }

    private static void waitForMessage(final String text) throws InterruptedException {
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                // Waits for the screen's message text, which is shown when no page could be
                // loaded.
                return AppCanvas.activeScreen instanceof PageScreen && text.equals(PageScreen.messageText.toString());
            }
        });
    }

    /** The nodes of the page shown that are of the given type, in page order. */
    private static Vector nodes(Class type) {
        Vector found = new Vector();
        Container page = AppCanvas.activeScreen.content;
        for (int i = 0; i < page.getItemCount(); i++) {
            // Items are kept in container order, so index 0 is the first match on the page.
            if (type.isInstance(page.getItem(i))) {
                found.addElement(page.getItem(i));
            }
        }
        return found;
    }

    private static Renderer.Text text(String text) {
        Vector runs = nodes(Renderer.Text.class);
        for (int i = 0; i < runs.size(); i++) {
            // Matches the whole text exactly and returns the first such run, or null when none
            // matches.
            if (((Renderer.Text) runs.elementAt(i)).text.equals(text)) {
                return (Renderer.Text) runs.elementAt(i);
            }
        }
        return null;
    }

    /** The text runs of the page shown, joined by spaces. */
    private static String pageText() {
        Vector runs = nodes(Renderer.Text.class);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < runs.size(); i++) {
            // A space goes before every run but the first, so the runs "a" and "b" give "a b".
            text.append(i > 0 ? " " : "").append(((Renderer.Text) runs.elementAt(i)).text);
        }
        return text.toString();
    }

    @Test
    void newsCellShowsThePageAndALinkOpensItsPage() throws Exception {
        PageScreen page = openNews();
        assertEquals(NEWS, page.getUrl());
        String text = pageText();
        assertTrue(text.startsWith("\u0110i\u1ec1u kho\u1ea3n s\u1eed d\u1ee5ng Tr\u00f2 ch\u01a1i ch\u1ec9 d\u00e0nh cho m\u1ee5c \u0111\u00edch gi\u1ea3i tr\u00ed."), text);
        // The first DOWN moves focus onto the first link, "Tin mới", and SELECT follows it.
        Emulator.press("DOWN");
        assertEquals("Tin m\u1edbi", ((Renderer.Text) page.content.getFocused()).text);
        Emulator.press("SELECT");
        waitForTitle("Tin m\u1edbi");
        assertEquals("http://content.app.example/tin2.html", page.getUrl());
    }

    @Test
    void aMissingPageAndAFailedFetchShowTheirTexts() throws Exception {
        // The help URL is saved and restored in finally, so a failing assertion does not leave the
        // broken URL for later tests.
        String help = NetworkState.helpUrl;
        try {
            // A path missing on the server gives "Không thể lấy dữ liệu"; the unknown scheme below
            // gives the load-error text and leaves no page.
            NetworkState.helpUrl = "http://content.app.example/khong_co.html";
            MainController.helpItem.trigger(new Object[] {MainController.helpItem});
            waitForMessage("Kh\u00f4ng th\u1ec3 l\u1ea5y d\u1eef li\u1ec7u");
            NetworkState.helpUrl = "khongco://content.app.example/";
            MainController.helpItem.trigger(new Object[] {MainController.helpItem});
            waitForMessage("T\u1ea3i d\u1eef li\u1ec7u b\u1ecb l\u1ed7i.");
            assertNull(PageScreen.instance.getPage());
        } finally {
            NetworkState.helpUrl = help;
        }
    }

    @Test
    void aRefreshShowsTheNextPageAfterItsDelayUnlessTheUserLeavesFirst() throws Exception {
        PageScreen page = openNews();
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        waitForTitle("Tin m\u1edbi");
        // The clock starts when "Tin mới" appears; its refresh must not show "Giải đấu" before 900
        // ms have passed.
        long shown = System.currentTimeMillis();
        waitForTitle("Gi\u1ea3i \u0111\u1ea5u");
        assertTrue(System.currentTimeMillis() - shown >= 900);
        assertEquals("http://content.app.example/tin3.html", page.getUrl());
        // The refresh took the refreshing page's place: back leads to the news page.
        Emulator.press("SOFT2");
        waitForTitle("Tin t\u1ee9c");
        // Here the refreshing page is opened again and left straight away. The 1.5 s sleep is
        // longer than the delay measured above, so a refresh that still fired would change the
        // URL.
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        waitForTitle("Tin m\u1edbi");
        Emulator.press("SOFT2");
        waitForTitle("Tin t\u1ee9c");
        Thread.sleep(1500);
        assertEquals(NEWS, page.getUrl());
    }

    @Test
    void metaRefreshForms() {
        PageLoader page = new PageLoader("http://h/a.html");
        // A name=refresh tag is not treated as a refresh, so no URL is set.
        page.parseMetaRefresh(new HtmlTag("meta name=refresh content=3"));
        assertNull(page.getRefreshUrl());
        // The quoted content is split at ';', giving a delay of 5 and the URL after "URL=".
        page.parseMetaRefresh(new HtmlTag("meta http-equiv=Refresh content='5; URL=next.html'"));
        assertEquals(5, page.getRefreshDelay());
        assertEquals("next.html", page.getRefreshUrl());
        // The non-numeric "soon" leaves the delay at 5. The URL loses its quotes and is
        // percent-decoded, so 'tin%203.html' becomes "tin 3.html", and the lowercase "url=" is
        // accepted.
        page.parseMetaRefresh(new HtmlTag("meta http-equiv=refresh content=\"soon; url='tin%203.html'\""));
        assertEquals(5, page.getRefreshDelay());
        assertEquals("tin 3.html", page.getRefreshUrl());
        // A refresh with no content resets the delay to 0 and falls back to the page's own URL.
        page.parseMetaRefresh(new HtmlTag("meta http-equiv=refresh"));
        assertEquals(0, page.getRefreshDelay());
        assertEquals("http://h/a.html", page.getRefreshUrl());
    }

    @Test
    void imagesAreLoadedOnceAndAMissingOneIsSkipped() throws Exception {
        final PageScreen page = openNews();
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                Vector pictures = nodes(Renderer.Picture.class);
                // The wait needs all three pictures and the second one's image loaded, so loading
                // has got past the repeated URL.
                return pictures.size() == 3 && ((Renderer.Picture) pictures.elementAt(1)).image != null;
            }
        });
        Vector pictures = nodes(Renderer.Picture.class);
        Image dot = ((Renderer.Picture) pictures.elementAt(0)).image;
        assertEquals(8, dot.getWidth());
        // The first two pictures share one URL and get the same Image object, which is why the
        // cache holds one entry. The third is missing, so it keeps a null image and its alt text.
        assertSame(dot, ((Renderer.Picture) pictures.elementAt(1)).image);
        assertNull(((Renderer.Picture) pictures.elementAt(2)).image);
        assertEquals("(\u1ea3nh)", ((Renderer.Picture) pictures.elementAt(2)).alt);
        assertEquals(1, page.getPage().getImageCache().size());
    }

    @Test
    void cancelStopsBeforeTheNextImage() throws Exception {
        final PageLoader page = new PageLoader(NEWS);
        final Vector got = new Vector();
        // The first consumer cancels from inside its callback, so the second consumer must never
        // be called. join(5000) bounds the wait if loading hangs.
        ImageConsumer first = new ImageConsumer() {
            public void setImage(Image image) {
                got.addElement(image);
                page.cancel(true);
            }
        };
        ImageConsumer second = new ImageConsumer() {
            public void setImage(Image image) {
                got.addElement(image);
            }
        };
        // Each entry pairs a consumer with the URL to fetch for it, as {consumer, url}.
        page.images = new Vector();
        page.images.addElement(new Object[] {first, "http://content.app.example/dot.png"});
        page.images.addElement(new Object[] {second, "http://content.app.example/dot.png"});
        page.startLoading(new RequestSender());
        page.join(5000);
        assertEquals(1, got.size());
    }

    @Test
    void styleAndAlignChangeHowTextIsDrawn() throws Exception {
        PageScreen page = openNews();
        Container layout = page.content;
        Renderer.Text note = text("Ch\u00fac vui v\u1ebb!");
        // The run is drawn red (0xCC0000) and bold, and it is right-aligned: its right edge meets
        // the content width less the padding on both sides.
        assertEquals(0xCC0000, note.font.color);
        assertTrue((note.font.font.getStyle() & Font.STYLE_BOLD) != 0);
        assertEquals(layout.width - 2 * layout.padding, note.x + note.width);
        Renderer.Picture dot = (Renderer.Picture) nodes(Renderer.Picture.class).elementAt(0);
        // The first image is placed away from the left padding, so it is not left-aligned.
        assertTrue(dot.x > layout.padding);
    }

    @Test
    void alignBitsAccumulate() {
        PageLoader loaded = new PageLoader("http://h/");
        loaded.images = new Vector();
        Renderer view = new Renderer(loaded);
        Frame document = new Frame();
        // A center element wraps a paragraph with align=right and valign=top. The flags are ORed
        // together rather than replaced, giving HCENTER|RIGHT|TOP. readFrom, then layoutWidget,
        // then finish yields the container whose first item is the run "a".
        document.readFrom(new Context(new RequestSender(), "http://h/",
                "<center><p align=right valign=top>a</p></center>", false), view, new HtmlTag(""));
        document.layoutWidget(view);
        Element a = (Element) view.finish().getItem(0);
        assertEquals(Graphics.HCENTER | Graphics.RIGHT | Graphics.TOP, a.flags);
    }
}
