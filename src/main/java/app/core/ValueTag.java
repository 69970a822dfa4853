/*
 * Mutable pair of an int value, default zero, and a label string.
 */
package app.core;

public final class ValueTag {
	public int value = 0;
	public String label = "";
}
