package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * HTTP for the page screen. fetch loads one page (following up to five redirects) and parses it
 * into a PageLoader; HTML is parsed into a Frame tree and laid out, any other text/* body is
 * shown as plain text. loadImage loads one image for PageLoader's image thread. Results go to
 * output, the page screen. The lock is what a DownloadTask waits on during a META refresh delay;
 * notifying it ends the wait early.
 */
public final class RequestSender {
    public PageScreen screen;
    private final Object lock = new Object();

    public static Object getLock(RequestSender sender) {
        return sender.lock;
    }

    /**
     * Loads url and returns the parsed page, or null when the server answers with anything but
     * 200 OK. headers (String to String) and body may be null.
     */
    public PageLoader fetch(String url, String method, Hashtable headers, byte[] body) throws IOException {
        HttpConnection connection = null;
        InputStream in = null;
        try {
            String location = url;
            for (int redirects = 0;; redirects++) {
                connection = (HttpConnection) javax.microedition.io.Connector.open(location);
                connection.setRequestMethod(method != null ? method : HttpConnection.GET);
                if (headers != null) {
                    for (Enumeration keys = headers.keys(); keys.hasMoreElements();) {
                        String key = (String) keys.nextElement();
                        connection.setRequestProperty(key, (String) headers.get(key));
                    }
                }
                if (body != null) {
                    connection.setRequestProperty("Content-Length", String.valueOf(body.length));
                    OutputStream out = connection.openOutputStream();
                    out.write(body);
                    out.close();
                }
                int code = connection.getResponseCode();
                String next = code >= 300 && code < 400 ? connection.getHeaderField("Location") : null;
                if (next == null || redirects >= 5) {
                    if (code != HttpConnection.HTTP_OK) {
                        return null;
                    }
                    break;
                }
                connection.close();
                connection = null;
                location = UrlUtil.resolve(location, next);
                method = HttpConnection.GET;
                body = null;
            }
            in = connection.openInputStream();
            byte[] data = readAll(in);
            String type = connection.getType();
            String text = decode(data, type);
            boolean plain = type != null ? type.startsWith("text/") && type.indexOf("html") < 0 : location.endsWith(".txt");
            return parse(url, location, text, plain);
        } finally {
            if (in != null) {
                in.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
    }

    /**
     * Parses and lays out one page. url is the address asked for, base the one the page came from.
     */
    private PageLoader parse(String url, String base, String text, boolean plain) {
        PageLoader page = new PageLoader(url);
        page.images = new Vector();
        Context ctx = new Context(this, base, text, plain);
        Renderer view = new Renderer(page);
        Frame document = new Frame();
        document.readFrom(ctx, view, new HtmlTag(""));
        page.setDocument(document);
        document.layoutWidget(view);
        page.layout = view.finish();
        return page;
    }

    /**
     * Loads and decodes one image; null when it cannot be had.
     */
    public Image loadImage(String url) throws InterruptedIOException {
        try {
            byte[] data = download(url);
            return data == null ? null : Image.createImage(data, 0, data.length);
        } catch (InterruptedIOException e) {
            throw e;
        } catch (IOException e) {
            return null;
        } catch (IllegalArgumentException e) {
            // Not an image format the device decodes.
            return null;
        }
    }

    /**
     * The body of a GET of the URL, or null unless the answer is 200.
     */
    static byte[] download(String url) throws IOException {
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) javax.microedition.io.Connector.open(url);
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            in = connection.openInputStream();
            return readAll(in);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The body as text in the charset named by the content type, UTF-8 when none is named or
     * the named one is unknown. A leading byte order mark is dropped.
     */
    private static String decode(byte[] data, String type) throws UnsupportedEncodingException {
        String charset = "UTF-8";
        int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
        if (at >= 0) {
            charset = type.substring(at + 8).trim();
            int end = charset.indexOf(';');
            if (end >= 0) {
                charset = charset.substring(0, end).trim();
            }
            if (charset.startsWith("\"") && charset.endsWith("\"") && charset.length() > 1) {
                charset = charset.substring(1, charset.length() - 1);
            }
        }
        String text;
        try {
            text = new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            text = new String(data, "UTF-8");
        }
        return text.length() > 0 && text.charAt(0) == '\uFEFF' ? text.substring(1) : text;
    }
}
