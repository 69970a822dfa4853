/*
 * Loads entries from the packed UI resource file once the emulator runs. Entry 1 must decode to a
 * 100×24 image. Entry 500, which the file lacks, must give a 1×1 blank image instead of an error.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ImageResourcesTest {
    @BeforeAll
    static void start() throws Exception {
        Emulator.start();
    }

    @Test
    void readsAnEntryOfThePackedFile() {
        Image banner = ImageResources.loadImage(UiResources.path, 1);
        assertEquals(100, banner.getWidth());
        assertEquals(24, banner.getHeight());
    }

    @Test
    void aMissingEntryGivesTheBlankImage() {
        Image missing = ImageResources.loadImage(UiResources.path, 500);
        assertEquals(1, missing.getWidth());
        assertEquals(1, missing.getHeight());
    }
}
