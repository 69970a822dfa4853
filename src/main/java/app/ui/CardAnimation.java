/*
 * Holds static start and end coordinates; cinitclone has an empty body.
 */
package app.ui;

public final class CardAnimation {
    public static int startX;
    public static int startY;
    public static int endX;
    public static int endY;

    public static void cinitclone() {
    }
}
