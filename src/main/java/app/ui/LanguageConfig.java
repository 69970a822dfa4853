package app.ui;

/**
 * The chosen language: 0 Vietnamese, 1 English.
 */
public final class LanguageConfig {
    public static int language;
}
