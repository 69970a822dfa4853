/*
 * Decodes percent escapes and turns relative links into absolute addresses. decode collects
 * consecutive escaped bytes and converts each run as UTF-8 when a plain character or the end is
 * reached, so multi-byte characters survive. resolve splits the base into a root (scheme and host)
 * and a path, handles the href by its first character, and passes path hrefs through normalize to
 * fold dot segments.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * URL helpers: %xx decoding and resolving a link against the address of its page.
 */
public final class UrlUtil {

    /**
     * Decodes %xx escapes; runs of escaped bytes are read as UTF-8, so "%C3%A1" gives "\u00e1".
     * With plusIsSpace, '+' becomes a space (form encoding). A '%' not followed by two hex digits
     * is kept as it is.
     */
    public static String decode(String text, boolean plusIsSpace) {
        // Nothing to decode, so the same string is returned.
        if (text.indexOf('%') < 0 && (!plusIsSpace || text.indexOf('+') < 0)) {
            return text;
        }
        StringBuffer out = new StringBuffer(text.length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int n = text.length();
        for (int i = 0; i < n; i++) {
            char c = text.charAt(i);
            // Both following characters must be hex; "%zz", or "%4" at the end, is copied as it
            // is.
            if (c == '%' && hex(text, i + 1) >= 0 && hex(text, i + 2) >= 0) {
                // "%41" writes the byte 0x41.
                bytes.write((hex(text, i + 1) << 4) | hex(text, i + 2));
                i += 2;
                continue;
            }
            // The pending bytes are flushed before the plain character, which keeps the output in
            // order.
            flush(bytes, out);
            out.append(plusIsSpace && c == '+' ? ' ' : c);
        }
        // Catches an escape run that ends the text.
        flush(bytes, out);
        return out.toString();
    }

    private static int hex(String text, int index) {
        if (index >= text.length()) {
            return -1;
        }
        // Character.digit gives -1 for non-hex characters.
        return Character.digit(text.charAt(index), 16);
    }

    private static void flush(ByteArrayOutputStream bytes, StringBuffer out) {
        if (bytes.size() == 0) {
            return;
        }
        byte[] data = bytes.toByteArray();
        // Emptied so the next run starts fresh.
        bytes.reset();
        try {
            out.append(new String(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Fallback: each byte becomes the character with the same code.
            for (int i = 0; i < data.length; i++) {
                out.append((char) (data[i] & 0xFF));
            }
        }
    }

    /**
     * Resolves href against the page address base: "http://h/a/b.html" with "c.html" gives
     * "http://h/a/c.html", with "/d" gives "http://h/d", with "../e" gives "http://h/e". An href
     * with its own scheme ("http:", "mailto:") is returned as it is.
     */
    public static String resolve(String base, String href) {
        // A null on either side returns href unchanged.
        if (href == null || base == null || hasScheme(href)) {
            return href;
        }
        int schemeEnd = base.indexOf("://");
        if (href.startsWith("//")) {
            return (schemeEnd > 0 ? base.substring(0, schemeEnd + 1) : "http:") + href;
        }
        int hostEnd = schemeEnd < 0 ? 0 : base.indexOf('/', schemeEnd + 3);
        if (hostEnd < 0) {
            hostEnd = base.length();
        }
        String root = base.substring(0, hostEnd);
        // The base's fragment never carries over.
        String path = cut(base.substring(hostEnd), '#');
        if (href.length() == 0) {
            return root + path;
        }
        if (href.charAt(0) == '#') {
            // A fragment-only href keeps the base's query.
            return root + path + href;
        }
        // Every other href drops the base's query.
        path = cut(path, '?');
        if (href.charAt(0) == '?') {
            return root + (path.length() == 0 ? "/" : path) + href;
        }
        if (href.charAt(0) != '/') {
            // Joins the base's directory with the href: "/a/b.html" plus "c.html" gives
            // "/a/c.html".
            href = path.substring(0, path.lastIndexOf('/') + 1) + href;
            if (href.charAt(0) != '/') {
                href = '/' + href;
            }
        }
        return root + normalize(href);
    }

    private static boolean hasScheme(String href) {
        int colon = href.indexOf(':');
        // A colon at index 0 or no colon means no scheme.
        if (colon <= 0) {
            return false;
        }
        for (int i = 0; i < colon; i++) {
            char c = href.charAt(i);
            // Only letters, digits, '+', '-' and '.' may come before the colon, so "a/b:c" is
            // treated as a path.
            if (!(Character.isDigit(c) || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '+' || c == '-' || c == '.')) {
                return false;
            }
        }
        return true;
    }

    private static String cut(String text, char at) {
        int i = text.indexOf(at);
        return i < 0 ? text : text.substring(0, i);
    }

    /**
     * Drops "." segments and folds "dir/.." in the path; the query and fragment are left alone.
     */
    private static String normalize(String path) {
        // The path ends at the first '?' or '#', whichever comes first.
        int tail = path.length();
        int q = path.indexOf('?');
        int f = path.indexOf('#');
        if (q >= 0) {
            tail = q;
        }
        if (f >= 0 && f < tail) {
            tail = f;
        }
        String rest = path.substring(tail);
        path = path.substring(0, tail);
        // A path without "/." has no dot segment to fold.
        if (path.indexOf("/.") < 0) {
            return path + rest;
        }
        Vector segments = new Vector();
        // Starts at 1 to skip the leading '/'.
        int start = 1;
        while (start <= path.length()) {
            int end = path.indexOf('/', start);
            if (end < 0) {
                end = path.length();
            }
            String segment = path.substring(start, end);
            boolean last = end == path.length();
            // ".." removes the segment before it and cannot go above the root. When it comes last,
            // an empty segment keeps a trailing slash: "/a/b/.." gives "/a/", and "/a/b/../c"
            // gives "/a/c".
            if (segment.equals("..")) {
                if (!segments.isEmpty()) {
                    segments.removeElementAt(segments.size() - 1);
                }
                if (last) {
                    segments.addElement("");
                }
            } else if (segment.equals(".")) {
                if (last) {
                    segments.addElement("");
                }
            } else {
                segments.addElement(segment);
            }
            start = end + 1;
        }
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < segments.size(); i++) {
            out.append('/').append((String) segments.elementAt(i));
        }
        if (out.length() == 0) {
            out.append('/');
        }
        return out.append(rest).toString();
    }
}
