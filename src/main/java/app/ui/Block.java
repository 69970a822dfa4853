package app.ui;

/**
 * A page element that holds other content.
 */
public class Block extends Element {
}
