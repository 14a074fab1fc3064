/*
 * Checks that a first cold start at 240x320 plays the splash screens, stops the loading animation
 * and lands on the email entry screen. It also checks that the first start leaves one record
 * holding "2" in the record store "rms2". The test then restarts the same MIDlet and expects the
 * later start to reach the thumbnail menu instead. The whole run must print no "Exception".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 1: the start screens, the first-run flag and the screen each start leads to. */
public class StartTest {

    @Test
    public void firstStartOpensMembershipAndStoresTheFlagNextStartOpensTheMenu() throws Exception {
        start(240, 320);
        SplashCanvas splash = (SplashCanvas) current();
        waitFor(SecondSplashScreen.class);
        assertEquals("the splash played to its end", 8, splash.phase);
        assertEquals(2, SplashCanvas.layoutMode);
        waitFor(EmailEntryCanvas.class);
        assertFalse("the loading animation stops", GcScreen.running);
        // The record store is opened right below, so no ResourceLoader thread may still be alive
        // when it is read.
        until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ResourceLoader),
                "the loader to close the record store");

        // The false argument means the store must already exist, so a first start that never wrote
        // the flag fails here.
        RecordStore flag = RecordStore.openRecordStore("rms2", false);
        assertEquals(1, flag.getNumRecords());
        assertEquals("2", new String(flag.getRecord(1)));
        flag.closeRecordStore();

        // A second startApp on the same MIDlet stands for the next start, and the wait below
        // demands a fresh splash rather than the old one.
        MIDletBridge.getMIDletAccess(SplashCanvas.host).startApp();
        until(() -> current() instanceof SplashCanvas && current() != splash, "a new splash");
        key('7');
        waitFor(SecondSplashScreen.class);
        tap(100, 100);
        // Either screen may follow the splash, and the stored flag must pick the menu.
        assertTrue(waitForAny(EmailEntryCanvas.class, ThumbnailCanvas.class) instanceof ThumbnailCanvas);
        assertFalse(printed(), printed().contains("Exception"));
    }
}
