package app.ui;

import java.util.Hashtable;

/**
 * One tag as read from a page: its name in lower case, whether it is an end tag ("</p>") or an
 * empty one ("<br/>"), and its attributes with entities decoded. An attribute given without a
 * value ("<option selected>") has the value "".
 */
public final class HtmlTag implements AttributeSource {
    public final String name;
    public final boolean closing;
    public final boolean empty;
    private final Hashtable attributes = new Hashtable();

    /**
     * Reads the text between '<' and '>', for example "a href='x.html'" or "/p".
     */
    public HtmlTag(String text) {
        int n = text.length();
        int i = 0;
        closing = n > 0 && text.charAt(0) == '/';
        if (closing) {
            i++;
        }
        int start = i;
        while (i < n && !isSpace(text.charAt(i)) && text.charAt(i) != '/') {
            i++;
        }
        name = text.substring(start, i).toLowerCase();
        boolean slash = false;
        while (i < n) {
            char c = text.charAt(i);
            if (isSpace(c)) {
                i++;
                continue;
            }
            if (c == '/') {
                slash = true;
                i++;
                continue;
            }
            slash = false;
            start = i;
            while (i < n && (c = text.charAt(i)) != '=' && !isSpace(c) && c != '/') {
                i++;
            }
            String key = text.substring(start, i).toLowerCase();
            while (i < n && isSpace(text.charAt(i))) {
                i++;
            }
            String value = "";
            if (i < n && text.charAt(i) == '=') {
                i++;
                while (i < n && isSpace(text.charAt(i))) {
                    i++;
                }
                if (i < n && (text.charAt(i) == '"' || text.charAt(i) == '\'')) {
                    char quote = text.charAt(i++);
                    int end = text.indexOf(quote, i);
                    if (end < 0) {
                        end = n;
                    }
                    value = text.substring(i, end);
                    i = end + 1;
                } else {
                    start = i;
                    while (i < n && !isSpace(text.charAt(i))) {
                        i++;
                    }
                    value = text.substring(start, i);
                }
            }
            // The first of two attributes with the same name wins.
            if (key.length() > 0 && attributes.get(key) == null) {
                attributes.put(key, Context.decodeEntities(value));
            }
        }
        empty = slash;
    }

    public String getAttribute(String namespace, String name) {
        return (String) attributes.get(name.toLowerCase());
    }

    static boolean isSpace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
    }
}
