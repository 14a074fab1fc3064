/*
 * Opens main menu item 7, a 14-row list, and checks that selecting a row makes the MIDlet ask the
 * phone to dial, which Phone records in requests as a tel: URL. Row 1 instead opens a 10-row sub
 * list, and back from it restores the top list at row 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

/** Job 8: the emergency numbers, at 240x320. */
public class EmergencyTest {

    @Test
    public void rowsDialTheirNumbersRowOneOpensTheSubListBackLeavesIt() {
        startToMenu(240, 320);
        open(7);
        DialMenuCanvas dial = (DialMenuCanvas) waitFor(DialMenuCanvas.class);
        assertEquals(14, Level.rowCount);
        key(DOWN);
        key(SELECT);
        // until polls because the emulator's message listener adds the request after the key.
        until(() -> requests.contains("tel:115"), "row 2's number");
        key(UP);
        key(UP);
        assertEquals("up from the first row wraps to the last", 14, Level.currentPage);
        key(SELECT);
        until(() -> requests.contains("tel:09669"), "row 14's number");
        key(DOWN);
        assertEquals(1, Level.currentPage);

        key(SELECT);
        assertFalse("row 1 opens the sub list", dial.atTopLevel);
        assertEquals(10, Level.rowCount);
        tap(100, 5 + 80 + 10);
        assertEquals("40 px rows from the list's top", 3, Level.currentPage);
        key(SELECT);
        until(() -> requests.contains("tel:05550100003"), "sub row 3's number");
        // Seven DOWN presses move the sub list from row 3 to row 10, its last, before the tap
        // below it.
        for (int i = 3; i < 10; i++) {
            key(DOWN);
        }
        tap(100, 270);
        assertEquals("a tap below the list's last row picks none", 10, Level.currentPage);
        key(SOFT1);
        assertTrue(dial.atTopLevel);
        assertEquals(14, Level.rowCount);
        assertEquals(1, Level.currentPage);
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);
    }
}
