/*
 * Reads images from a packed resource file in the JAR. The file starts with an int entry count and
 * that many int offsets, each relative to the end of this header, followed by the entry data.
 * readOffsets reads the table once per path, readEntry takes the bytes between two consecutive
 * offsets, and loadImageEntry decodes them. resourcePath and offsets are shared static state, so
 * changing the path clears the table, and loadImage switches paths only for one load before
 * restoring the old one.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Resource storage class.
 * 
 */
public final class ImageResources {

    /** Resource file path */
    public static String resourcePath;

    public static byte[] cachedBytes = null;

    /** JAR entry offsets */
    public static int[] offsets;

    /** Statistics */
    public static int loadCount = 0;

    static {
        Static.regClass(51);
        cinitclone();
    }

    /**
     * Sets resource file and drops the cached entry offsets.
     * @param path JAR file to read
     */
    public static void setResourcePath(String path) {
        // Clearing the table makes the next read reload it from the new file.
        offsets = null;
        resourcePath = path;
    }

    /**
     * Loads an image entry from the given resource file, then restores
     * the previous resource file.
     * @param resource Resource file to read
     * @param index Index of the entry
     * @return Image
     */
    public static Image loadImage(String resource, int index) {
        String path = resourcePath;
        setResourcePath(resource);

        Image img = loadImageEntry(index);

        // Restoring the path clears offsets again, so the next load from the old file reads its
        // table afresh.
        setResourcePath(path);
        return img;
    }

    /**
     * Reads JAR resource file offsets.
     */
    private static void readOffsets() {
        if (offsets != null) {
            return;
        }

        try {
            InputStream is = ImageResources.class.getResourceAsStream(resourcePath);
            DataInputStream dis = new DataInputStream(is);
            // If an exception occurs after this assignment, offsets stays set (possibly only
            // partly filled) and is not read again until setResourcePath is called.
            offsets = new int[dis.readInt()];

            // Read JAR entry start offsets
            int dataStart = offsets.length * 4 + 4;
            for (int i = 0; i < offsets.length; ++i) {
                offsets[i] = dataStart + dis.readInt();
            }
            dis.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads resource entry by id.
     * @param id
     * @return Entry bytes
     */
    private static byte[] readEntry(int id) {
        readOffsets();

        // A failed read returns this one-byte array, or a zero-filled array of the entry length.
        byte[] bytes = new byte[1];

        try {
            InputStream is = ImageResources.class.getResourceAsStream(resourcePath);
            DataInputStream dis = new DataInputStream(is);

            // An entry's length is the gap to the next offset, so id + 1 must be a valid index
            // into offsets.
            bytes = new byte[offsets[id + 1] - offsets[id]];
            dis.skipBytes(offsets[id]);
            dis.readFully(bytes);
            dis.close();
        } catch (Exception e) {
        }

        // loadImageEntry also increments the counter, so one image load adds 2 to loadCount.
        loadCount++;
        return bytes;
    }

    /**
     * Loads image entry by index.
     * @param index Index of the entry
     * @return Image
     */
    public static Image loadImageEntry(int index) {
        readOffsets();

        // If reading or decoding fails, a blank 1x1 image is returned instead.
        Image img = Image.createImage(1, 1);

        try {
            byte[] bytes = readEntry(index);
            img = Image.createImage(bytes, 0, bytes.length);
        } catch (Exception e) {
        }

        loadCount++;
        return img;
    }

    /**
     * Resets the byte cache and the load counter; the static initializer calls it.
     */
    public static void cinitclone() {
        cachedBytes = null;
        loadCount = 0;
    }
}
