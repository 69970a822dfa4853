package app.ui;

/**
 * The attributes of one page element. Names are matched without regard to letter case; the
 * namespace is not used.
 */
public interface AttributeSource {
    String getAttribute(String namespace, String name);
}
