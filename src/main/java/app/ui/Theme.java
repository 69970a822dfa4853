/*
 * Holds shared theme objects and a count of users; acquire raises the count and release lowers it,
 * never below zero.
 */
package app.ui;

/**
 * Resources of the list screens, held while at least one of them is acquired.
 */
public final class Theme {
    public static Object smallFont, boldFont, largeFont, titleFont, background, titleBar, softKeyBar, scrollBar,
            scrollThumb, selection, border, checkBox, checkBoxOn, radio, radioOn, inputField, cursor, arrowUp, arrowDown,
            arrowLeft, arrowRight, popupFrame, popupTitle, tabActive, tabInactive, iconOk, iconCancel, iconInfo,
            iconWarning, iconError, iconUser, iconTable, iconChat, iconStar, iconLock, loading, logo, shadow, palette,
            colors;
    /**
     * Set once, when the class is initialised, to the same object as UiResources.normalFont.
     */
    public static Parent font = UiResources.normalFont;
    public static int users;

    public static void acquire() {
        users++;
    }

    public static void release() {
        // Guards against extra release calls driving the count negative.
        if (users > 0) {
            users--;
        }
    }

    public static void cinitclone() {
    }
}
