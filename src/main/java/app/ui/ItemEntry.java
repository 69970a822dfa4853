/*
 * A Record subtype that adds only an int index, starting at 0.
 */
package app.ui;

public final class ItemEntry extends Record {
	public int index = 0;
}
