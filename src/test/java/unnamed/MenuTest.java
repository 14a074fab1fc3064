/*
 * Checks the 12-item main menu grid of 3 columns, numbered right to left, and the first- and
 * second-level menus it leads to, all at 240x320. Keys, taps and drags go through Phone, and each
 * test reads the selection from the static fields ThumbnailCanvas.state, Level.currentPage and
 * Level.subPage. startToMenu is called again wherever a test needs the main menu reset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

/** Jobs 2 to 4: the main menu and the first- and second-level menus, at 240x320. */
public class MenuTest {

    /**
     * Paints a frame before reading the selected item.
     */
    private static int selected() {
        frame();
        return ThumbnailCanvas.state;
    }

    @Test
    public void mainMenuMovesAndWrapsRightToLeft() {
        ThumbnailCanvas menu = startToMenu(240, 320);
        assertEquals(3, menu.columns);
        // Items run right to left, so RIGHT from item 1 wraps to item 12 and LEFT from 12 wraps
        // back to 1.
        key(RIGHT);
        assertEquals("right from the first item wraps to the last", 12, selected());
        key(LEFT);
        assertEquals("left from the last item wraps to the first", 1, selected());
        key(LEFT);
        assertEquals(2, selected());
        // DOWN adds one row of 3: item 2 becomes 5.
        key(DOWN);
        assertEquals(5, selected());
        // From 5, UP reaches 2, then wraps to 11, the last row's item in the same column.
        key(UP);
        key(UP);
        assertEquals("up from the first row wraps to the last", 11, selected());
        key(DOWN);
        assertEquals("down from the last row wraps to the first", 2, selected());
    }

    @Test
    public void tapSelectsAnIconTheSecondTapOpensItAndDragScrolls() {
        ThumbnailCanvas menu = startToMenu(240, 320);
        // A 100 px upward drag passes the bottom of 4 rows of 90 px, so the grid rests at 320 -
        // 360 - 20 = -60.
        drag(120, 200, 120, 100, 5);
        assertEquals("a grid dragged past its bottom rests 20 px above the screen's", 320 - 4 * 90 - 20, menu.scrollY);
        // Reset so that scrollY again starts from its resting value for the next check.
        ThumbnailCanvas grid = startToMenu(240, 320);
        serially(() -> {
            grid.pointerPressed(120, 200);
            grid.pointerDragged(120, 190);
            grid.pointerDragged(120, 170);
            grid.pointerDragged(120, 140);
        });
        pause(200);
        // The steps add up to -60, and 10 - 60 only holds when no step is counted twice.
        assertEquals("every drag step counts once", 10 - 60, grid.scrollY);
        menu = startToMenu(240, 320);
        // x = 120 is the middle column, item 2 in right-to-left order; a second tap on the
        // selected item opens it, and at this width that is the map itself.
        tap(120, 50);
        assertEquals("the second column from the right", 2, selected());
        tap(120, 50);
        waitFor(MapCanvas.class);
    }

    @Test
    public void selectOpensEachItemsScreen() {
        // Expected screen class for items 1 to 11 in menu order; item 12 belongs to the exit test.
        Class<?>[] screens = {Level.class, MapCanvas.class, DistanceCanvas.class, ImageSlider.class, Level.class,
                BalloonFactory.class, DialMenuCanvas.class, GameCanvas.class, GameCanvas2.class, BalloonFactory.class,
                Level.class};
        for (int item = 1; item <= screens.length; item++) {
            startToMenu(240, 320);
            open(item);
            assertSame("item " + item, screens[item - 1], waitFor(screens[item - 1]).getClass());
            assertEquals(item, ThumbnailCanvas.state);
        }
    }

    @Test
    public void firstLevelRowsWrapTapsSelectAndBackReturns() {
        startToMenu(240, 320);
        open(1);
        waitFor(Level.class);
        assertEquals(3, Level.rowCount);
        key(DOWN);
        key(DOWN);
        key(DOWN);
        assertEquals("down from the last row wraps", 1, Level.currentPage);
        key(UP);
        assertEquals("up from the first row wraps", 3, Level.currentPage);
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);

        open(5);
        waitFor(Level.class);
        // 4 + 100 + 6 lands 6 px into the third 50 px row below a 4 px offset.
        tap(100, 4 + 100 + 6);
        assertEquals("50 px rows from the menu's top", 3, Level.currentPage);
        tap(100, 4 + 100 + 6);
        waitFor(SubMenuScreen2.class);
        key(SOFT1);
        waitFor(Level.class);
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);

        // Row 2 of item 11 opens a text page, and its words name the item, menu and page.
        open(11);
        waitFor(Level.class);
        key(DOWN);
        key(SELECT);
        assertTrue(words(waitFor(BalloonFactory.class)).contains("Item 11, menu 2, page 1."));
        key(SOFT1);
        waitFor(Level.class);
    }

    @Test
    public void secondLevelRowsWrapTapsSelectAndBackReturns() {
        startToMenu(240, 320);
        open(1);
        waitFor(Level.class);
        key(SELECT);
        waitFor(SubMenuScreen2.class);
        assertEquals(3, Level.rowCount);
        key(UP);
        assertEquals("up from the first row wraps", 3, Level.subPage);
        key(DOWN);
        assertEquals("down from the last row wraps", 1, Level.subPage);
        // 5 + 80 + 10 lands 10 px into the third 40 px row.
        tap(100, 5 + 80 + 10);
        assertEquals("40 px rows from the menu's top", 3, Level.subPage);
        key(SELECT);
        waitFor(BalloonFactory.class);
        key(SOFT1);
        waitFor(SubMenuScreen2.class);
        // subPage is expected to keep 3 after the text page closes.
        assertEquals("back keeps the row the page was opened from", 3, Level.subPage);
        key(SOFT1);
        waitFor(Level.class);
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);
    }
}
