/*
 * Eight untyped static slots named for common symbols; cinitclone assigns none of them, so each
 * stays null until some other code sets it.
 */
package app.ui;

public final class Icons {
    public static Object ok;
    public static Object cancel;
    public static Object arrowUp;
    public static Object arrowDown;
    public static Object arrowLeft;
    public static Object arrowRight;
    public static Object checked;
    public static Object unchecked;

    public static void cinitclone() {
    }
}
