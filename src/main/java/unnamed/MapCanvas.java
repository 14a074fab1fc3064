package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Detailed map at twice the overview's scale: six 480x640 tiles in ScrollCanvas's 3x2 order make
 * a 1440x1280 map. Arrows and drags scroll the view, which stays inside the map.
 */
public final class MapCanvas extends Canvas {
    /**
     * Tiles 0 to 5 in 3x2 order, then one more image drawn at (3, 3) over the map.
     */
    public Image[] images = new Image[7];
    public boolean exiting = false;
    /**
     * Set when the overview opened this view; back then returns to the overview at the same place.
     */
    public boolean fromOverview = false;
    /**
     * Screen position of the map's top-left corner.
     */
    public short mapX;
    public short mapY;
    public short touchX;
    public short touchY;
    public short tileIndex;

    public MapCanvas() {
        try {
            ResourceLoader.buttonImages[1] = Image.createImage("/n/bk");
            for (tileIndex = 0; tileIndex < 6; tileIndex++) {
                images[tileIndex] = Image.createImage("/m/" + tileIndex + ".png");
            }
            images[6] = Image.createImage("/m/p.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Starts on the map's centre, half of 1440 by 1280.
        centreOn(720, 640);
    }

    /**
     * Opens on the point that sat under the overview's cursor, (scrollX, scrollY) in overview
     * space.
     */
    public MapCanvas(short width, short cursorXInScrollCanvas, short scrollXPosition, short scrollYPosition, short cursorYInScrollCanvas) {
        this();
        fromOverview = true;
        // The overview is at half this scale, so its point is doubled: overview (460, 320) on a
        // 360x640 screen gives mapX = 180 - 920.
        centreOn(2 * scrollXPosition, 2 * scrollYPosition);
    }

    private void centreOn(int x, int y) {
        // Taking off mapX and mapY turns the target into a relative move, so moveBy's clamping
        // applies. At 240 wide, centring on x 720 from 0 gives mapX = 120 - 720 = -600.
        moveBy(SplashCanvas.screenWidth / 2 - x - mapX, SplashCanvas.screenHeight / 2 - y - mapY);
    }

    /**
     * Moves the map by (dx, dy), keeping it over the whole screen.
     */
    private void moveBy(int dx, int dy) {
        // mapX stays between screenWidth - 1440 and 0, so no blank shows past either edge. At 240
        // wide the range is -1200 to 0.
        mapX = (short) Math.max(Math.min(mapX + dx, 0), SplashCanvas.screenWidth - 1440);
        mapY = (short) Math.max(Math.min(mapY + dy, 0), SplashCanvas.screenHeight - 1280);
    }

    public final void paint(Graphics g) {
        if (!exiting) {
            // Tiles are clipped above the 20 px button bar at the bottom.
            g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
            for (tileIndex = 0; tileIndex < 6; tileIndex++) {
                g.drawImage(images[tileIndex], mapX + tileIndex % 3 * 480, mapY + tileIndex / 3 * 640, 0);
            }
            g.drawImage(images[6], 3, 3, 0);
            g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
            // Repeats the bar image every 60 px. tileIndex is reused here as the x position.
            for (tileIndex = 0; tileIndex < SplashCanvas.screenWidth; tileIndex += 60) {
                g.drawImage(ResourceLoader.buttonImages[0], tileIndex, SplashCanvas.screenHeight - 20, 0);
            }
            g.drawImage(ResourceLoader.buttonImages[1], 2, getHeight() - 19, 0);
        }
    }

    public final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        // Keys move the map against the view: UP moves the map 20 px down, so the view goes up.
        if (gameAction == UP) moveBy(0, 20);
        if (gameAction == DOWN) moveBy(0, -20);
        if (gameAction == LEFT) moveBy(20, 0);
        if (gameAction == RIGHT) moveBy(-20, 0);
        // -6 is the left soft key, the same code as Phone.SOFT1.
        if (keyCode == -6) goBack();
        repaint();
    }

    public final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    private void goBack() {
        // Set before the images are dropped, so a paint that comes meanwhile draws nothing.
        exiting = true;
        for (tileIndex = 0; tileIndex < 7; tileIndex++) {
            images[tileIndex] = null;
        }
        if (fromOverview) {
            // The view centre in overview space, at half the detailed scale.
            SplashCanvas.host.showMap1L((short) ((SplashCanvas.screenWidth / 2 - mapX) / 2), (short) ((SplashCanvas.screenHeight / 2 - mapY) / 2));
        } else {
            SplashCanvas.host.showMainMenu();
        }
    }

    public final void pointerPressed(int x, int y) {
        if (!exiting) {
            // The back button's area is the bottom 21 px, up to 10 px right of its image.
            if (y > getHeight() - 21 & x < ResourceLoader.buttonImages[1].getWidth() + 10) {
                goBack();
            }
            // Each drag then moves by the distance since the last event, not since the press.
            touchX = (short) x;
            touchY = (short) y;
        }
    }

    public final void pointerDragged(int x, int y) {
        if (!exiting) {
            moveBy(x - touchX, y - touchY);
            touchX = (short) x;
            touchY = (short) y;
            repaint();
        }
    }
}
