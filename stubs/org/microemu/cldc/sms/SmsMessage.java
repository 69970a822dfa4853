/* Stand-in for the phone's SMS service: the text message its "sms" connection makes and keeps. */
package org.microemu.cldc.sms;

import javax.wireless.messaging.TextMessage;

public final class SmsMessage implements TextMessage {
    private String address;
    private String text;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPayloadText() {
        return text;
    }

    public void setPayloadText(String text) {
        this.text = text;
    }
}
