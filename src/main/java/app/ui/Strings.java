/*
 * Loads the numbered texts from the bundled resource on the first lookup and then answers each get
 * from that table, picking the column by the shared language field. The table is built under the
 * class lock and kept for good, so a failed or partial read is never retried and later lookups of
 * missing numbers give "".
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Texts by number, in the current language (0 Vietnamese, 1 English), read from /strings.txt:
 * one line per text, "number TAB Vietnamese TAB English".
 */
public final class Strings {
    public static int language;
    private static Hashtable texts;

    public static String get(int id) {
        Hashtable table;
        // The table is filled aside and published once, so no reader sees it half filled.
        synchronized (Strings.class) {
            if (texts == null) {
                texts = load();
            }
            table = texts;
        }
        // Hashtable compares keys with equals, so a new Integer finds entries stored under
        // Integer.valueOf; an unknown id gives "".
        String[] pair = (String[]) table.get(new Integer(id));
        // Any language value other than 1 reads column 0, the Vietnamese text.
        return pair == null ? "" : pair[language == 1 ? 1 : 0];
    }

    private static Hashtable load() {
        Hashtable texts = new Hashtable();
        try {
            InputStream is = Strings.class.getResourceAsStream("/strings.txt");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            // A missing resource makes is null; the NullPointerException is caught below and an
            // empty table is returned.
            for (int n; (n = is.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
            is.close();
            String all = new String(out.toByteArray(), "UTF-8");
            int start = 0;
            while (start < all.length()) {
                int end = all.indexOf('\n', start);
                if (end < 0) {
                    end = all.length();
                }
                // Drops a trailing carriage return so CRLF files parse too: "7\tA\tB\r" becomes
                // "7\tA\tB".
                String line = all.substring(start, end > start && all.charAt(end - 1) == '\r' ? end - 1 : end);
                start = end + 1;
                int firstTab = line.indexOf('\t');
                int secondTab = line.indexOf('\t', firstTab + 1);
                // The number field must be non-empty and both tabs present; other lines are
                // skipped.
                if (firstTab > 0 && secondTab > firstTab) {
                    texts.put(Integer.valueOf(line.substring(0, firstTab).trim()),
                            new String[] {unescape(line.substring(firstTab + 1, secondTab)), unescape(line.substring(secondTab + 1))});
                }
            }
        } catch (Exception e) {
        }
        return texts;
    }

    private static String unescape(String s) {
        int i;
        // Each two-character backslash-n becomes a newline, so "a\\nb" yields two lines.
        while ((i = s.indexOf("\\n")) >= 0) {
            s = s.substring(0, i) + '\n' + s.substring(i + 2);
        }
        return s;
    }
}
