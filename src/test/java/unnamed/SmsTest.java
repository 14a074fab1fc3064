/*
 * Covers the three screens that send SMS: the poll (item 8), the feedback screen (item 9) with
 * Persian multi-tap, layout and on-screen keyboard input, and the membership screen of a first
 * run. Sent messages are read from the emulator's SMS connection, and lastSms checks each went to
 * SmsSender.NUMBER. Since SmsSender sends on its own thread, each test polls until the message
 * appears.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.wireless.messaging.TextMessage;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/** Jobs 12 to 14: the poll, the feedback and the membership screens send SMS, at 240x320. */
public class SmsTest {

    /**
     * Callers check that SENT is not empty before calling this.
     */
    private static String lastSms() {
        TextMessage sms = (TextMessage) Connection.SENT.lastElement();
        assertEquals("sms://" + SmsSender.NUMBER, sms.getAddress());
        return sms.getPayloadText();
    }

    /**
     * fresh ends on the membership screen after a first run, and SOFT1 leaves it for the menu.
     */
    private static void toMenu() {
        fresh(240, 320);
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);
    }

    @Test
    public void pollSendsTheChosenAnswerAndPlaysTheSentAnimation() {
        toMenu();
        open(8);
        GameCanvas poll = (GameCanvas) waitFor(GameCanvas.class);
        // Six DOWN presses are expected to leave the last answer, 5, selected.
        for (int i = 0; i < 6; i++) {
            key(DOWN);
        }
        assertEquals("the last answer is 5", 5, poll.selectedIndex);
        // y = 150 falls in the band the test expects for answer 3, the rows being 40 px high.
        tap(220, 150);
        assertEquals("40 px rows", 3, poll.selectedIndex);
        key(SELECT);
        // The chosen answer is sent as its number in text.
        until(() -> !Connection.SENT.isEmpty() && lastSms().equals("3"), "answer 3 sent");
        // sendAsync sets splashRunning, so this waits for the animation to clear it and pass frame
        // 8.
        until(() -> poll.animFrame > 8 && !GameCanvas.splashRunning, "the animation to end");
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);
    }

    @Test
    public void feedbackTypesPersianByMultiTapAndKeyboardAndSendsIt() {
        toMenu();
        open(9);
        GameCanvas2 feedback = (GameCanvas2) waitFor(GameCanvas2.class);
        PersianTextInput input = feedback.textInput;
        // The first key closes the intro and types nothing.
        key('5');
        assertEquals("the first key only closes the intro", "", input.typedText);
        // Four quick presses of the same key cycle through its letters and wrap back to the first.
        key('3');
        key('3');
        key('3');
        key('3');
        assertEquals("quick presses cycle and wrap", "ا", input.typedText);
        // The expected text shows SOFT2 removed the letter; the pauses let the multi-tap time out
        // so the next press starts a new letter.
        key(SOFT2);
        pause(600);
        key('2');
        key('2');
        assertEquals("پ", input.typedText);
        pause(600);
        // '#' switches to the second keypad layout, which must give '6' the same letters.
        key('#');
        key('6');
        assertEquals("the second keypad layout keeps each key's letters", "پج", input.typedText);
        key('#');
        // This tap toggles the on-screen keyboard; a second tap at the same point hides it again.
        tap(10, 160 - 40);
        assertTrue(GameCanvas2.showKeyboard);
        // The keyboard starts at y = 140 with 32 px rows, so y = 177 is row 1.
        tap(10, 140 + 32 + 5);
        assertEquals("پجض", input.typedText);
        int from = printed().length();
        // x = 190 in row 3 lies past its last key and must type nothing or throw.
        tap(190, 140 + 3 * 32 + 5);
        assertEquals("past the last key of row 3 nothing is typed", "پجض", input.typedText);
        assertFalse(printed().substring(from).contains("Exception"));
        tap(10, 160 - 40);
        // shapeText gives each letter the form for its place in the word; Latin runs are reversed
        // within the text.
        assertEquals("shaped in context", "\uFB58\uFEA0\uFEBE", ArabicShaper.shapeText(input.typedText));
        assertEquals("Latin runs are reversed", "\uFE8F cba \uFE8F", ArabicShaper.shapeText("\u0628 abc \u0628"));
        assertEquals("a text ending in one is reversed whole", "cba \uFE8F", ArabicShaper.shapeText("\u0628 abc"));
        int sent = Connection.SENT.size();
        key(SELECT);
        until(() -> Connection.SENT.size() > sent, "the feedback SMS");
        assertEquals("پجض", lastSms());

        // wrap's first argument is the first line's width: 60 px forces breaks at spaces, while
        // 1000 fits all six words on one line.
        TextLines lines = FontCache.getFont("/Font/font").layout(ArabicShaper.shapeText("بب بب بب بب بب بب"));
        lines.wrap(60, 60, 5, 8);
        assertTrue("the text wraps at spaces", lines.lineCount > 2);
        lines.wrap(1000, 60, 5, 8);
        assertEquals("the first line has its own width", 1, lines.lineCount);
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);
    }

    @Test
    public void membershipSendsTheAddressThenShowsTheMenu() {
        // A first run shows the membership screen because restart begins with an empty record
        // store.
        assertTrue("a first run", fresh(240, 320) instanceof EmailEntryCanvas);
        // Multi-tap keys with pauses between letters spell the address.
        key('2');
        pause(600);
        key('1');
        key('1');
        pause(600);
        key('2');
        key('2');
        tap(10, 30);
        tap(220, 140 + 4 * 32 + 5);
        int from = printed().length();
        // x = 238 in row 1 lies past its last key and must print no exception.
        tap(238, 140 + 32 + 5);
        assertFalse("past the last key of row 1", printed().substring(from).contains("Exception"));
        tap(10, 30);
        EmailEntryCanvas email = (EmailEntryCanvas) current();
        assertEquals("a@b.com", email.text);
        // SELECT sends the address, then the menu is expected.
        key(SELECT);
        until(() -> !Connection.SENT.isEmpty() && lastSms().equals("a@b.com"), "the address sent");
        waitFor(ThumbnailCanvas.class);
    }

    @Test
    public void anEmptyAddressShowsTheDialogAndSendsNothing() {
        // The keyboard flag is static, so one left set by an earlier test is cleared first.
        GameCanvas2.showKeyboard = false;
        EmailEntryCanvas email = (EmailEntryCanvas) fresh(240, 320);
        int sent = Connection.SENT.size();
        // An empty address opens a dialog instead of sending.
        key(SELECT);
        assertTrue(email.inDialog);
        key('5');
        assertFalse("any key closes the dialog", email.inDialog);
        assertEquals("", email.text);
        pause(300);
        // After a pause the SENT count is unchanged, so nothing was sent.
        assertEquals(sent, Connection.SENT.size());
        tap(10, 30);
        // y = 145 is row 1 of the keyboard, and its first key types "1".
        tap(10, 140 + 5);
        assertEquals("the keyboard shown after the dialog types", "1", email.text);
        tap(10, 30);
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);
    }
}
