/*
 * Stand-in for the MMAPI Manager (MicroEmulator's gives null for every locator; this one comes
 * first on the classpath): createPlayer gives the stand-in camera for a "capture://" locator.
 */
package javax.microedition.media;

import java.io.IOException;

public final class Manager {
    private Manager() {
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null) {
            throw new IllegalArgumentException();
        }
        if (locator.startsWith("capture://")) {
            return new standin.Camera();
        }
        throw new MediaException("No player for " + locator);
    }
}
