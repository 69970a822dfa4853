/*
 * An Item2 that also carries an integer index, zero by default.
 */
package app.core;

public final class IndexedItem extends Item2 {
	public int index = 0;
}
