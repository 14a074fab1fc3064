/*
 * Opens main menu item 4, a 15-page gallery, and checks that LEFT and a leftward swipe go on, a
 * rightward swipe goes back and the last page stays. Each turn slides the picture until imageX is
 * 20 again, which the tests wait for. The second test sends presses straight on the event thread,
 * so a turn arrives mid-slide.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.Phone.*;

import org.junit.Test;

/** Job 10: the gallery of 15 pictures, at 240x320. */
public class GalleryTest {

    @Test
    public void keysAndSwipesSlideThroughFifteenPages() {
        startToMenu(240, 320);
        open(4);
        ImageSlider gallery = (ImageSlider) waitFor(ImageSlider.class);
        frame();
        key(LEFT);
        assertEquals(2, gallery.page);
        // A swipe is checked only once the slide has settled at 20.
        until(() -> gallery.imageX == 20, "the new page to slide to the centre");
        drag(50, 150, 150, 150, 4);
        assertEquals("a swipe to the right goes back", 1, gallery.page);
        until(() -> gallery.imageX == 20, "the page to slide back to the centre");
        drag(150, 150, 50, 150, 4);
        assertEquals("a swipe to the left goes on", 2, gallery.page);
        for (int i = 0; i < 14; i++) {
            key(LEFT);
            pause(100);
        }
        assertEquals("the last page stays", 15, gallery.page);
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);
    }

    @Test
    public void aTurnDuringASlideWaitsForItAndLeavingDuringOneIsSafe() {
        startToMenu(240, 320);
        open(4);
        ImageSlider gallery = (ImageSlider) waitFor(ImageSlider.class);
        frame();
        // Both presses run in one event-thread task, so the second turn comes while the first
        // slide runs; page 3 then shows it was kept.
        serially(() -> {
            gallery.keyPressed(LEFT);
            gallery.keyPressed(LEFT);
        });
        until(() -> gallery.page == 3 && gallery.imageX <= 20, "the second slide");
        pause(200);
        assertEquals("the page ends centred", 20, gallery.imageX);
        // Only output printed from this point is searched for an exception.
        int from = printed().length();
        serially(() -> {
            gallery.keyPressed(LEFT);
            gallery.keyPressed(SOFT1);
        });
        waitFor(ThumbnailCanvas.class);
        pause(300);
        assertFalse(printed().substring(from).contains("Exception"));
    }
}
