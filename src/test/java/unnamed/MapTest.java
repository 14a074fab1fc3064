/*
 * Checks both ways into the map: at 360x640 the overview opens first and SELECT zooms at its
 * cursor, and at 240x320 the detailed map opens directly. Positions are traced through MapCanvas's
 * centring and clamping, and the second test checks drag accumulation and the left edge in the
 * overview.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.Phone.*;

import org.junit.Test;

/** Job 11: the map, the overview and its zoom on wide screens, the detailed map directly on narrow ones. */
public class MapTest {

    @Test
    public void overviewZoomsAtTheCursorAndBackReturnsToTheSamePlace() {
        startToMenu(360, 640);
        open(2);
        ScrollCanvas overview = (ScrollCanvas) waitFor(ScrollCanvas.class);
        frame();
        key(RIGHT);
        key(RIGHT);
        // Two RIGHT presses add 40 to scrollX.
        assertEquals(420 + 40, overview.scrollX);
        key(SELECT);
        MapCanvas map = (MapCanvas) waitFor(MapCanvas.class);
        // Centring on (920, 640) gives 180 - 920 = -740 and 320 - 640 = -320, inside the clamp
        // range down to 360 - 1440 and 640 - 1280.
        assertEquals("centred on the cursor's point at twice the scale", 180 - 2 * 460, map.mapX);
        assertEquals(320 - 2 * 320, map.mapY);
        key(DOWN);
        key(LEFT);
        // DOWN moves the map by -20 and LEFT by +20.
        assertEquals(320 - 640 - 20, map.mapY);
        assertEquals(180 - 920 + 20, map.mapX);
        key(SOFT1);
        ScrollCanvas back = (ScrollCanvas) waitFor(ScrollCanvas.class);
        // Back halves the view centre: (180 + 720) / 2 = 450 and (320 + 340) / 2 = 330.
        assertEquals((920 - 20) / 2, back.scrollX);
        assertEquals((640 + 20) / 2, back.scrollY);
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);

        fresh(240, 320);
        startToMenu(240, 320);
        open(2);
        map = (MapCanvas) waitFor(MapCanvas.class);
        assertFalse(map.fromOverview);
        assertEquals("the map's centre", 120 - 720, map.mapX);
        // Each drag step moves the map by its own difference, so four steps add up to +80 and -40.
        drag(100, 100, 180, 60, 4);
        assertEquals(120 - 720 + 80, map.mapX);
        assertEquals(160 - 640 - 40, map.mapY);
        // Forty UP presses would add 800, but the clamp holds mapY at 0.
        for (int i = 0; i < 40; i++) {
            key(UP);
        }
        assertEquals("the view stays inside the map", 0, map.mapY);
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);
    }

    @Test
    public void dragEventsAddUpAndLeftStopsAtTheMapsEdge() {
        fresh(360, 640);
        startToMenu(360, 640);
        open(2);
        ScrollCanvas overview = (ScrollCanvas) waitFor(ScrollCanvas.class);
        frame();
        serially(() -> {
            overview.pointerPressed(200, 300);
            overview.pointerDragged(201, 300);
            overview.pointerDragged(203, 300);
            overview.pointerDragged(205, 300);
        });
        pause(200);
        // A press at 200 and drags to 205 should move the layer by 5 in total, each step once.
        assertEquals("every drag step counts once", -240 + 5, overview.layerX[0]);
        serially(() -> overview.pointerReleased(205, 300));
        for (int i = 0; i < 20; i++) {
            key(LEFT);
        }
        // LEFT presses stop with the layer's left edge at 0.
        assertEquals("no blank left of the map", 0, overview.layerX[0]);
        assertEquals(overview.cellX + overview.cellWidth / 2, overview.scrollX);
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);
    }
}
