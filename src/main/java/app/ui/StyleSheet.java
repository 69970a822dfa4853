package app.ui;

import java.util.Hashtable;

/**
 * The style rules of one page: declarations by selector, where a selector is a tag name ("h1"),
 * a class (".note") or both ("p.note"). It starts with the rules every page gets (bold headings,
 * blue links, ...); the page's own <style> blocks add to them.
 */
public final class StyleSheet {
    private static final String DEFAULTS = "b,strong,th,h1,h2,h3,h4,h5,h6{font-weight:bold}"
            + "i,em,cite,var{font-style:italic}u,ins{text-decoration:underline}"
            + "a{color:#0000ee}h1,h2{font-size:large}h3,h4{font-size:medium}center,th,caption{text-align:center}";

    private final Hashtable rules = new Hashtable();

    public StyleSheet() {
        parse(DEFAULTS);
    }

    /**
     * Reads "sel1, sel2 { declarations }" rules; comments are skipped. A later rule for the same
     * selector is appended, so its declarations win.
     */
    public void parse(String css) {
        int comment;
        while ((comment = css.indexOf("/*")) >= 0) {
            int end = css.indexOf("*/", comment + 2);
            css = css.substring(0, comment) + (end < 0 ? "" : css.substring(end + 2));
        }
        int start = 0;
        while (true) {
            int open = css.indexOf('{', start);
            if (open < 0) {
                return;
            }
            int close = css.indexOf('}', open);
            if (close < 0) {
                close = css.length();
            }
            String declarations = css.substring(open + 1, close);
            String selectors = css.substring(start, open);
            int from = 0;
            while (from <= selectors.length()) {
                int comma = selectors.indexOf(',', from);
                if (comma < 0) {
                    comma = selectors.length();
                }
                String selector = selectors.substring(from, comma).trim().toLowerCase();
                if (selector.length() > 0) {
                    String old = (String) rules.get(selector);
                    rules.put(selector, old == null ? declarations : old + ";" + declarations);
                }
                from = comma + 1;
            }
            start = close + 1;
        }
    }

    /**
     * The declarations for selector, or null.
     */
    public String get(String selector) {
        return (String) rules.get(selector);
    }
}
