/*
 * A CardRow with a timestamp and label; loading it resets the card size statics it shares with
 * CardRow, using 220 px height as the cut.
 */
package app.ui;

public final class LargeCardRow extends CardRow {
	public long timestamp;
	public String label = "";

	static {
		Static.regClass(63);
		cinitclone();
	}

	public static void cinitclone() {
		if (AppCanvas.height > 220) {
			cardWidth = 55;
			cardHeight = 73;
		} else {
			cardWidth = 26;
			cardHeight = 32;
		}
	}
}
