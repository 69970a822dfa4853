/* Stand-in for the JSR-120 TextMessage interface (no served jar holds it): the members the program calls. */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    String getPayloadText();

    void setPayloadText(String text);
}
