/*
 * Checks that item 12 and the main menu's right soft key each show the exit splash, where a key
 * press ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

/** Job 15: item 12 and the main menu's right soft key leave through the exit splash. */
public class ExitTest {

    @Test
    public void itemTwelveAndTheRightSoftKeyShowTheExitSplashThenAKeyEnds() {
        startToMenu(240, 320);
        open(12);
        waitFor(SecondSplashScreen.class);
        assertEquals(12, ThumbnailCanvas.state);
        key(SELECT);
        until(Phone::ended, "the MIDlet to end");

        // An ended MIDlet cannot be driven, so fresh restarts it.
        fresh(240, 320);
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);
        key(SOFT2);
        waitFor(SecondSplashScreen.class);
        // Still running after 300 ms shows the splash waits for a key.
        pause(300);
        until(() -> !ended(), "the exit splash to wait for a key");
        key('1');
        until(Phone::ended, "the MIDlet to end");
    }
}
