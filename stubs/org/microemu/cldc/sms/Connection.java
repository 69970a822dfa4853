/*
 * Stand-in for the phone's SMS service (JSR-120; MicroEmulator serves no "sms" connection): the
 * connection MicroEmulator's Connector opens for "sms://number". Nothing leaves this machine: each
 * message sent is kept in SENT and printed as a line to System.out.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {
    /** Every message sent, oldest first, as TextMessages (address and text). */
    public static final Vector SENT = new Vector();

    private String address;

    public javax.microedition.io.Connection openConnection(String url, int mode, boolean timeouts) throws IOException {
        check(url);
        address = url;
        return this;
    }

    public Message newMessage(String type) {
        if (!"text".equals(type)) {
            throw new IllegalArgumentException("Unsupported message type: " + type);
        }
        SmsMessage message = new SmsMessage();
        message.setAddress(address);
        return message;
    }

    public void send(Message message) throws IOException {
        if (address == null) {
            throw new IOException("Connection closed");
        }
        String to = message.getAddress() != null ? message.getAddress() : address;
        check(to);
        SmsMessage sent = new SmsMessage();
        sent.setAddress(to);
        sent.setPayloadText(((TextMessage) message).getPayloadText());
        SENT.addElement(sent);
        System.out.println("SMS to " + to.substring("sms://".length()) + ": " + sent.getPayloadText());
    }

    public void close() {
        address = null;
    }

    /**
     * A JSR-120 address to send to: "sms://", an optional '+', digits, optionally ":" and a port.
     */
    private static void check(String url) {
        String number = url.startsWith("sms://") ? url.substring("sms://".length()) : "";
        int colon = number.indexOf(':');
        if (colon >= 0) {
            number = number.substring(0, colon);
        }
        if (number.startsWith("+")) {
            number = number.substring(1);
        }
        boolean valid = number.length() > 0;
        for (int i = 0; i < number.length(); i++) {
            valid &= Character.isDigit(number.charAt(i));
        }
        if (!valid) {
            throw new IllegalArgumentException("Invalid SMS address: " + url);
        }
    }
}
