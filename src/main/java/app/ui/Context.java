package app.ui;

/**
 * Reads one page for the widgets that parse it: next hands out text runs (String, entities
 * decoded) and tags (HtmlTag) in document order, skipping comments, doctype and processing
 * instructions. A plain text page is handed out whole, as one text run. Also keeps the page
 * address for resolving links, the page's style sheet and the sender that loaded it.
 */
public final class Context {
    public final RequestSender sender;
    /**
     * The address relative links are resolved against.
     */
    public final String url;
    public final boolean plain;
    public final StyleSheet styleSheet = new StyleSheet();
    private final String source;
    private int pos;
    private Object pushed;

    public Context(RequestSender sender, String url, String source, boolean plain) {
        this.sender = sender;
        this.url = url;
        this.source = source;
        this.plain = plain;
    }

    /**
     * The next text run or tag, or null at the end of the page.
     */
    public Object next() {
        if (pushed != null) {
            Object token = pushed;
            pushed = null;
            return token;
        }
        int n = source.length();
        if (plain) {
            if (pos >= n) {
                return null;
            }
            pos = n;
            return source;
        }
        while (pos < n) {
            if (source.charAt(pos) != '<') {
                return text(source.indexOf('<', pos));
            }
            if (source.startsWith("<!--", pos)) {
                int end = source.indexOf("-->", pos + 4);
                pos = end < 0 ? n : end + 3;
                continue;
            }
            char c = pos + 1 < n ? source.charAt(pos + 1) : ' ';
            if (c == '!' || c == '?') {
                int end = source.indexOf('>', pos);
                pos = end < 0 ? n : end + 1;
                continue;
            }
            if (c != '/' && !Character.isLowerCase(c) && !Character.isUpperCase(c)) {
                // A '<' that starts no tag is text.
                return text(source.indexOf('<', pos + 1));
            }
            int end = source.indexOf('>', pos);
            if (end < 0) {
                end = n;
            }
            HtmlTag tag = new HtmlTag(source.substring(pos + 1, end));
            pos = Math.min(n, end + 1);
            return tag;
        }
        return null;
    }

    private String text(int end) {
        if (end < 0) {
            end = source.length();
        }
        String text = source.substring(pos, end);
        pos = end;
        return decodeEntities(text);
    }

    /**
     * Hands token out again on the next call to next.
     */
    public void pushBack(Object token) {
        pushed = token;
    }

    /**
     * The raw text up to the end tag of name (the content of <title>, <style> or <script>), moving
     * past that end tag.
     */
    public String readRaw(String name) {
        String endTag = "</" + name;
        int n = source.length();
        int end = pos;
        while (end < n && !source.regionMatches(true, end, endTag, 0, endTag.length())) {
            end = source.indexOf('<', end + 1);
            if (end < 0) {
                end = n;
            }
        }
        String text = source.substring(pos, end);
        int close = end < n ? source.indexOf('>', end) : -1;
        pos = close < 0 ? n : close + 1;
        return text;
    }

    /**
     * href resolved against the page address.
     */
    public String resolve(String href) {
        return UrlUtil.resolve(url, href.trim());
    }

    /**
     * Replaces the entities amp, lt, gt, quot, apos, nbsp and copy and numeric references ("#225",
     * "#xE1"); unknown ones are left as they are.
     */
    public static String decodeEntities(String text) {
        int amp = text.indexOf('&');
        if (amp < 0) {
            return text;
        }
        StringBuffer out = new StringBuffer(text.length());
        int start = 0;
        while (amp >= 0) {
            out.append(text.substring(start, amp));
            int semi = text.indexOf(';', amp);
            String name = semi > amp && semi - amp <= 10 ? text.substring(amp + 1, semi) : null;
            int c = name == null ? -1 : entity(name);
            if (c < 0) {
                out.append('&');
                start = amp + 1;
            } else {
                out.append((char) c);
                start = semi + 1;
            }
            amp = text.indexOf('&', start);
        }
        out.append(text.substring(start));
        return out.toString();
    }

    private static int entity(String name) {
        if (name.startsWith("#")) {
            try {
                if (name.startsWith("#x") || name.startsWith("#X")) {
                    return Integer.parseInt(name.substring(2), 16);
                }
                return Integer.parseInt(name.substring(1));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        if (name.equals("amp")) {
            return '&';
        }
        if (name.equals("lt")) {
            return '<';
        }
        if (name.equals("gt")) {
            return '>';
        }
        if (name.equals("quot")) {
            return '"';
        }
        if (name.equals("apos")) {
            return '\'';
        }
        if (name.equals("nbsp")) {
            return 0xA0;
        }
        if (name.equals("copy")) {
            return 0xA9;
        }
        return -1;
    }
}
