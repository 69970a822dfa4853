/* Stand-in for the JSR-120 Message interface (no served jar holds it): the members the program calls. */
package javax.wireless.messaging;

public interface Message {
    String getAddress();

    void setAddress(String address);
}
