/*
 * Static layout sizes and colours; fields with an initializer start at that default, and every
 * other int field starts at zero until assigned.
 */
package app.ui;

/**
 * Sizes and colours shared by the screens. The colours are set by MainController.startApp.
 */
public final class Metrics {
    public static int margin = 4;
    public static int padding = 2;
    public static int spacing = 4;
    public static int lineHeight;
    public static int iconSize;
    public static int cardWidth;
    public static int cardHeight;
    public static int buttonWidth;
    public static int buttonHeight;
    public static int scrollbarWidth;
    public static int arrowSize;
    public static int cornerRadius;
    public static int borderWidth;
    public static int titleHeight;
    public static int menuWidth;
    public static int menuItemHeight;
    public static int popupWidth;
    /**
     * ListScreen places its list one bar below the top and takes two bars off its height: a
     * 320-pixel canvas leaves 320 - 40 = 280.
     */
    public static int barHeight = 20;
    public static int popupHeight;
    public static int avatarSize;
    public static int chatLineHeight;
    public static int inputHeight;
    public static int softKeyWidth;
    public static Object values;
    /**
     * Height of the text fields built by ListScreen and InputAction.
     */
    public static int rowHeight = 20;
    public static int defaultPadding = 2;
    public static int softKeyHeight = 20;
    /**
     * Gap under a MenuEntry icon, added both to the cell height and to the label's top offset.
     */
    public static int iconMargin = 2;
    public static int cellMargin = 4;
    public static int metricA;
    public static int backgroundColor;
    public static int metricE;
    public static int metricF;
    public static int focusColor;
    public static int metricJ;
    public static int metricK;
    public static int titleColor;
    public static int softKeyColor;
    public static int popupColor = 0x003300;

    public static void cinitclone() {
    }
}
