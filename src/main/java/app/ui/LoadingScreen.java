/*
 * One untyped static slot, instance; cinitclone leaves it untouched.
 */
package app.ui;

public final class LoadingScreen {
    public static Object instance;

    public static void cinitclone() {
    }
}
