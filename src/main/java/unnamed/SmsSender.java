package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends the text a screen left in PersianTextInput.currentText as an SMS, on its own thread.
 */
public final class SmsSender implements Runnable {

    public static final String NUMBER = "05550100100";

    private String text;

    /**
     * Takes the text now, so a paint that clears it meanwhile does not matter, and starts the
     * calling screen's sent animation.
     */
    public void sendAsync() {
        text = PersianTextInput.currentText;
        // Set before the thread starts, so the animation runs while the send goes on.
        GameCanvas.splashRunning = true;
        // Sending on its own thread keeps a blocking open or send off the caller's thread.
        new Thread(this).start();
    }

    public void run() {
        try {
            MessageConnection connection = (MessageConnection) Connector.open("sms://" + NUMBER);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            connection.send(message);
            connection.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
