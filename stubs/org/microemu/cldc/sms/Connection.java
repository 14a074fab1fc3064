/*
 * Stand-in for the phone's SMS service. MicroEmulator opens "sms://..." through this class name;
 * the one in microemu-jsr-120 does nothing. This one hands each sent message over as a phone
 * would: it prints the address and the text, and keeps the message in SENT.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    /** Every message sent, oldest first. */
    public static final Vector SENT = new Vector();

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String to) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        return new SmsTextMessage(to);
    }

    /**
     * Always 1 in this stub, unlike a JSR-120 connection, which counts the segments the message
     * needs.
     */
    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("receiving is not supported");
    }

    public void send(Message message) throws IOException {
        if (message == null || message.getAddress() == null) {
            throw new IOException("no address");
        }
        System.out.println("SMS to " + message.getAddress() + ": " + ((SmsTextMessage) message).getPayloadText());
        SENT.addElement(message);
    }

    public void setMessageListener(MessageListener listener) throws IOException {
        throw new IOException("receiving is not supported");
    }

    public void close() throws IOException {
    }
}
