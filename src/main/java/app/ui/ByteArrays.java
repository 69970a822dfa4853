package app.ui;

/**
 * Helpers for byte arrays.
 */
public final class ByteArrays {
    /**
     * Sorts the array in place, smallest value first (insertion sort: hands are short).
     */
    public static void sort(byte[] values) {
        for (int i = 1; i < values.length; i++) {
            byte v = values[i];
            int j = i - 1;
            while (j >= 0 && values[j] > v) {
                values[j + 1] = values[j];
                j--;
            }
            values[j + 1] = v;
        }
    }
}
