/*
 * Holds static fields for suits, ranks, faces, backs and jokers; cinitclone has an empty body.
 */
package app.ui;

public final class CardImages {
    public static Object suits;
    public static Object ranks;
    public static Object faces;
    public static Object backs;
    public static Object jokers;

    public static void cinitclone() {
    }
}
