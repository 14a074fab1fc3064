/*
 * Walks menu items 1 to 11 at 176x220, 360x640 and 480x800, going one level deeper where an item
 * leads to a menu and painting each screen it reaches. The walk fails if the output printed since
 * it began contains "Exception" or "***", or if SplashCanvas.layoutMode is not the mode given for
 * that size.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

/** Every screen opens and draws on the other three screen sizes without a failure printed. */
public class ScreenSizesTest {

    private static void walk(int w, int h, int mode) {
        int from = printed().length();
        fresh(w, h);
        frame();
        tap(10, 30);
        frame();
        tap(10, 30);
        // Expected modes are 1, 3 and 4 for the three sizes.
        assertEquals(mode, SplashCanvas.layoutMode);
        for (int item = 1; item <= 11; item++) {
            startToMenu(w, h);
            frame();
            open(item);
            if (item == 1 || item == 5 || item == 11) {
                waitFor(Level.class);
                frame();
                key(SELECT);
            }
            if (item == 1 || item == 5) {
                waitFor(SubMenuScreen2.class);
                frame();
                key(SELECT);
            }
            // Only modes above 2 pass through the overview before the detailed map.
            if (item == 2 && mode > 2) {
                waitFor(ScrollCanvas.class);
                frame();
                key(SELECT);
                waitFor(MapCanvas.class);
            }
            if (item == 9) {
                waitFor(GameCanvas2.class);
                tap(10, h / 2 - 40);
            }
            pause(200);
            frame();
            // A text page gets a tap near its top and time to react, then is painted again.
            if (current() instanceof BalloonFactory) {
                tap(w / 2, 10);
                pause(700);
                frame();
            }
        }
        String out = printed().substring(from);
        // The larger of the two indexes is -1 only when neither string appears.
        assertEquals(w + "x" + h + " printed no failure", -1, Math.max(out.indexOf("Exception"), out.indexOf("***")));
    }

    @Test
    public void everyScreenDrawsOnEachSize() {
        walk(176, 220, 1);
        walk(360, 640, 3);
        walk(480, 800, 4);
    }
}
