/*
 * Reads images out of one packed resource file: a count, that many offsets measured from the end
 * of the offset table, then the image bytes. The offset table is read once and kept in a static
 * array until setResourcePath clears it, so switching files forces a reread. loadImage swaps the
 * path around a single read and then restores the previous one. Read and decode errors are
 * swallowed, and callers get a 1x1 placeholder image.
 */
package app.core;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Loads images from a packed binary format.
 * Format: [int count][int[count] offsets][chunk data].
 */
public final class ResourceLoader {
	public static String resourcePath;
	public static byte[] data;
	public static int[] offsets;
	public static int loadCount;

	public static void setResourcePath(String path) {
		offsets = null;
		resourcePath = path;
	}

	public static Image loadImage(String path, int index) {
		String previous = resourcePath;
		setResourcePath(path);
		Image image = loadImageAt(index);
		// Restoring also clears offsets, so the earlier file's table is read again on its next
		// use.
		setResourcePath(previous);
		return image;
	}

	private static void readOffsets() {
		if (offsets != null) {
			return;
		}
		try {
			InputStream resource = new byte[0].getClass().getResourceAsStream(resourcePath);
			DataInputStream input = new DataInputStream(resource);
			int count = input.readInt();
			offsets = new int[count];
			// Skips the count and the table, 4 bytes per int: for count 3 the base is 16, so a
			// stored offset 0 becomes 16.
			int baseOffset = 4 + (count << 2);
			for (int i = 0; i < count; i++) {
				offsets[i] = baseOffset + input.readInt();
			}
			input.close();
		} catch (Exception e) {
		}
	}

	private static byte[] readEntry(int index) {
		readOffsets();
		// A one-byte array is returned if the read fails.
		byte[] bytes = new byte[1];
		try {
			InputStream resource = new byte[0].getClass().getResourceAsStream(resourcePath);
			DataInputStream input = new DataInputStream(resource);
			// An entry's length is the distance to the next entry's start.
			int size = offsets[index + 1] - offsets[index];
			int offset = offsets[index];
			bytes = new byte[size];
			input.skipBytes(offset);
			input.readFully(bytes);
			input.close();
		} catch (Exception e) {
		}
		loadCount++;
		return bytes;
	}

	public static Image loadImageAt(int index) {
		readOffsets();
		Image image = Image.createImage(1, 1);
		try {
			byte[] bytes = readEntry(index);
			image = Image.createImage(bytes, 0, bytes.length);
		} catch (Exception e) {
		}
		loadCount++;
		return image;
	}

	public static void initStatics() {
		// Only data and loadCount are reset; the path and cached offsets remain.
		data = null;
		loadCount = 0;
	}

	static {
		Static.regClass(51);
		initStatics();
	}
}
