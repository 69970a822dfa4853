/*
 * Plain holder pairing an int value, default 0, with text, default empty.
 */
package app.ui;

public final class Info {
    public int value = 0;
    public String text = "";
}
