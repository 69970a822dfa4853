/* Stand-in for the JSR-120 MessageConnection interface (no served jar holds it): the members the program calls. */
package javax.wireless.messaging;

import java.io.IOException;

public interface MessageConnection extends javax.microedition.io.Connection {
    Message newMessage(String type);

    void send(Message message) throws IOException;
}
