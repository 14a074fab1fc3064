/*
 * Drives the distance screen, main menu item 3, through Phone at 240x320 and checks which pair of
 * cities taps and arrow keys select and which distance the table gives for them. The first test
 * traces taps on both rulers, arrow moves and wrap-around, and the second checks taps beyond the
 * rulers' ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

/** Job 9: the distance between two of 33 cities, at 240x320. */
public class DistanceTest {

    /**
     * Paints a frame first, then reads the table; both selection fields count from 1, hence the
     * two minus ones.
     */
    private static int shown(DistanceCanvas d) {
        frame();
        return d.distanceTable[d.selectedColumn - 1][d.selectedRow - 1];
    }

    @Test
    public void arrowsAndTapsPickTwoCitiesAndTheTableGivesTheirDistance() {
        startToMenu(240, 320);
        open(3);
        DistanceCanvas d = (DistanceCanvas) waitFor(DistanceCanvas.class);
        assertEquals(33, Level.rowCount);
        // The tap's y puts it 10 px into the band after four 40 px rows, below a 4 px offset, so
        // row 5 is expected.
        tap(230, 4 + 160 + 10);
        assertEquals("40 px rows on the vertical ruler", 5, d.selectedRow);
        tap(50, 270);
        assertEquals("columns counted from the horizontal ruler's right end", 3, d.selectedColumn);
        assertEquals("the 3rd and the 5th city", 1030, shown(d));

        // Two UP presses take row 5 to 3, and two LEFT presses take column 3 to 5, so LEFT counts
        // columns up; cell [4][2] must also hold 1030, as cell [2][4] did.
        key(UP);
        key(UP);
        key(LEFT);
        key(LEFT);
        assertEquals(3, d.selectedRow);
        assertEquals(5, d.selectedColumn);
        assertEquals(1030, shown(d));
        key(RIGHT);
        assertEquals(4, d.selectedColumn);
        assertEquals(527, shown(d));

        // From row 3, the third UP passes row 1 and lands on row 33.
        key(UP);
        key(UP);
        key(UP);
        assertEquals("up from the first city wraps to the last", 33, d.selectedRow);
        key(DOWN);
        assertEquals("down from the last wraps to the first", 1, d.selectedRow);
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);
    }

    @Test
    public void tapsPastTheRulersEndsPickTheLastCity() {
        startToMenu(240, 320);
        open(3);
        DistanceCanvas d = (DistanceCanvas) waitFor(DistanceCanvas.class);
        key(UP);
        tap(230, 225);
        assertEquals("below the last row", 33, d.selectedRow);
        key(RIGHT);
        tap(10, 270);
        assertEquals("left of the last column", 33, d.selectedColumn);
        // Column and row are both city 33, so the cell is expected to be 0.
        assertEquals(0, shown(d));
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);
    }
}
