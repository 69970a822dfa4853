package app.ui;

/**
 * A feature topic: the feature code (as handled by MainController.setFeatures) and its label.
 */
public final class TopicItem extends Record {
    public TopicItem(int code, String label) {
        id = code;
        name = label;
    }
}
