/*
 * Shows a map of six image tiles in three columns and two rows, which the code bounds at 720 by
 * 640, with a red cursor rectangle a quarter of the screen in size. Arrow keys move the cursor
 * until it nears a screen edge and then slide the tiles instead. Drags slide the tiles through
 * short-lived threads that run this object. scrollX and scrollY track the map point under the
 * cursor centre, and FIRE passes them with the cursor geometry to SplashCanvas.host.showMap1. The
 * input handlers and run are synchronized on the canvas.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollCanvas extends Canvas implements Runnable {
    /**
     * Screen positions of tiles 0 to 5. Tiles 0 to 2 form the top row from left to right, and 3 to
     * 5 the row below. Most methods move tile 0 and derive the others from it and the tile sizes.
     */
    public short[] layerY = new short[6];
    public short[] layerX = new short[6];
    /**
     * Slots 0 to 5 hold the map tiles, which are loaded by drawScene and released by exitToMenu.
     * Slot 6 holds the overlay drawn at the top-left corner.
     */
    public Image[] images = new Image[7];
    /**
     * needsLayout makes paint reload the tiles and rebuild their positions. needsCellLayout makes
     * drawScene size the cursor and draw the bar, which happens once.
     */
    public boolean needsLayout = true;
    public boolean needsCellLayout = true;
    public short touchX;
    public short touchY;
    public boolean exiting = false;
    public short cellHeight = 0;
    public short cellWidth = 0;
    public short cellY = 0;
    public short cellX = 0;
    /**
     * Map point under the cursor centre. It changes by 20 whenever the cursor moves 20 or the map
     * slides 20 the other way.
     */
    public short scrollX;
    public short scrollY;
    /**
     * Drag distance not yet applied; pointerDragged adds to it and run applies and clears it.
     */
    public short dragDeltaX;
    public short dragDeltaY;
    public short tileIndex;
    public short imageIndex;

    /**
     * Centres the view on map point (scrollX, scrollY). For example, a 240-wide screen with
     * scrollX 400 puts tile 0 at x 120 - 400 = -280. A screen taller than 640 instead shows the
     * whole map height centred and fixes scrollY at 320.
     */
    public ScrollCanvas(final short scrollX, final short scrollY) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        if (SplashCanvas.screenHeight > 640) {
            this.layerY[0] = (short) ((SplashCanvas.screenHeight - 640) / 2);
            this.scrollY = 320;
        } else {
            this.layerY[0] = (short) (SplashCanvas.screenHeight / 2 - this.scrollY);
        }

        this.layerX[0] = (short) (SplashCanvas.screenWidth / 2 - this.scrollX);

        try {
            this.images[6] = Image.createImage("/m/p.png");
        } catch (final IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts centred on the map's horizontal middle. A screen wider than 480 centres the 720-pixel
     * map: at 640 wide, tile 0 goes to -40 and scrollX is 40 + 320 = 360. Narrower screens put
     * tile 0 at -240, so a 240-wide screen also gets scrollX 360. Vertically the map is
     * top-aligned unless the screen is taller than 640.
     */
    public ScrollCanvas() {
        if (SplashCanvas.screenHeight > 640) {
            this.layerY[0] = (short) ((SplashCanvas.screenHeight - 640) / 2);
            this.scrollY = 320;
        } else {
            this.layerY[0] = 0;
            this.scrollY = (short) (SplashCanvas.screenHeight / 2);
        }

        if (SplashCanvas.screenWidth > 480) {
            this.layerX[0] = (short) ((SplashCanvas.screenWidth - 720) / 2);
            this.scrollX = (short) (this.layerX[0] * -1 + SplashCanvas.screenWidth / 2);
        } else {
            this.layerX[0] = -240;
            this.scrollX = (short) (240 + SplashCanvas.screenWidth / 2);
        }

        try {
            ResourceLoader.buttonImages[1] = Image.createImage("/n/bk");
            this.images[6] = Image.createImage("/m/p.png");
        } catch (final IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sizes the cursor to a quarter of the screen and centres it. On a screen smaller than the
     * map, it then closes any gap between the map and a screen edge by pinning the map to that
     * edge. For the left, top and bottom gaps, the cursor moves by the same amount, so it stays
     * over the same map point. scrollX and scrollY are recomputed to match.
     */
    private void layoutCursor() {
        if (SplashCanvas.screenHeight > 640) {
            this.cellHeight = 640;
            this.cellY = this.layerY[0];
        } else {
            this.cellHeight = (short) (SplashCanvas.screenHeight / 4);
            this.cellY = (short) (SplashCanvas.screenHeight / 2 - this.cellHeight / 2);
        }

        this.cellWidth = (short) (SplashCanvas.screenWidth / 4);
        this.cellX = (short) (SplashCanvas.screenWidth / 2 - this.cellWidth / 2);
        if ((this.layerX[0] > 0) & (SplashCanvas.screenWidth < 720)) {
            this.cellX -= this.layerX[0];
            this.scrollX = (short) (this.cellWidth / 2 + this.cellX);
            this.layerX[0] = 0;
        }

        if ((this.layerY[0] > 0) & (SplashCanvas.screenHeight < 640)) {
            this.cellY -= this.layerY[0];
            this.scrollY = (short) (this.cellHeight / 2 + this.cellY);
            this.layerY[0] = 0;
        }

        if ((720 + this.layerX[0] < SplashCanvas.screenWidth) & (SplashCanvas.screenWidth < 720)) {
            this.cellX = (short) (SplashCanvas.screenWidth / 2 - this.cellWidth / 2);
            this.layerX[0] = (short) (SplashCanvas.screenWidth - 720);
            this.scrollX = (short) (this.layerX[0] * -1 + SplashCanvas.screenWidth / 2);
        }

        // For example, a 300-high screen with tile 0 at y -360 leaves a 20-pixel gap below the
        // map: the cursor moves down 20 and tile 0 goes to -340.
        if ((640 + this.layerY[0] < SplashCanvas.screenHeight) & (SplashCanvas.screenHeight < 640)) {
            this.cellY += SplashCanvas.screenHeight - 640 - this.layerY[0];
            this.layerY[0] = (short) (SplashCanvas.screenHeight - 640);
            this.scrollY = (short) (this.layerY[0] * -1 + this.cellY + this.cellHeight / 2);
        }

        this.needsCellLayout = false;
    }

    /**
     * The first run also lays out the cursor and paints the bar with its left button; later paints
     * draw only above the bar. Every run reloads the six tiles. Tiles 1 and 2 follow tile 0 to the
     * right by the widths of tiles 0 and 1, and the second row starts at the height of tile 0.
     */
    private void drawScene(final Graphics graphics) {
        if (this.needsCellLayout) {
            this.layoutCursor();
            this.tileIndex = 0;

            while (this.tileIndex < SplashCanvas.screenWidth) {
                graphics.drawImage(ResourceLoader.buttonImages[0], this.tileIndex, SplashCanvas.screenHeight - 20, 0);
                this.tileIndex += 60;
            }

            graphics.drawImage(ResourceLoader.buttonImages[1], 2, this.getHeight() - 19, 0);
        }

        System.gc();

        try {
            this.images[0] = Image.createImage("/m/z-0.png");
            this.images[1] = Image.createImage("/m/z-1.png");
            this.images[2] = Image.createImage("/m/z-2.png");
            this.images[3] = Image.createImage("/m/z-3.png");
            this.images[4] = Image.createImage("/m/z-4.png");
            this.images[5] = Image.createImage("/m/z-5.png");
        } catch (final IOException e) {
            e.printStackTrace();
        }

        this.layerX[1] = (short) (this.layerX[0] + this.images[0].getWidth());
        this.layerY[1] = this.layerY[0];
        this.layerX[2] = (short) (this.layerX[1] + this.images[1].getWidth());
        this.layerY[2] = this.layerY[0];
        this.layerX[3] = this.layerX[0];
        this.layerY[3] = (short) (this.layerY[0] + this.images[0].getHeight());
        this.layerX[4] = this.layerX[1];
        this.layerY[4] = this.layerY[3];
        this.layerX[5] = this.layerX[2];
        this.layerY[5] = this.layerY[3];
        this.needsLayout = false;
    }

    /**
     * Draws nothing once exiting is set, because exitToMenu has released the tiles. The cursor
     * gets a double red outline, with the inner one 2 pixels inside the outer.
     */
    public final void paint(final Graphics graphics) {
        if (!this.exiting) {
            if (this.needsLayout) {
                this.drawScene(graphics);
            }

            graphics.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight() - 20);
            graphics.drawImage(this.images[0], this.layerX[0], this.layerY[0], 0);
            graphics.drawImage(this.images[1], this.layerX[1], this.layerY[1], 0);
            graphics.drawImage(this.images[2], this.layerX[2], this.layerY[2], 0);
            graphics.drawImage(this.images[3], this.layerX[3], this.layerY[3], 0);
            graphics.drawImage(this.images[4], this.layerX[4], this.layerY[4], 0);
            graphics.drawImage(this.images[5], this.layerX[5], this.layerY[5], 0);
            graphics.setColor(255, 0, 0);
            graphics.drawRect(this.cellX + 2, this.cellY + 2, this.cellWidth - 4, this.cellHeight - 4);
            graphics.drawRect(this.cellX, this.cellY, this.cellWidth, this.cellHeight);
            graphics.drawImage(this.images[6], 3, 3, 0);
        }

    }

    /**
     * Arrow keys act only on an axis where the screen is smaller than the map. Key -6 leaves, and
     * FIRE opens showMap1. keyRepeated routes here, so holding an arrow keeps scrolling.
     */
    public final synchronized void keyPressed(final int keyCode) {
        final int gameAction = this.getGameAction(keyCode);
        if ((gameAction == Canvas.DOWN) & (SplashCanvas.screenHeight < 640)) {
            this.scrollDown();
        }

        if ((gameAction == Canvas.UP) & (SplashCanvas.screenHeight < 640)) {
            this.scrollUp();
        }

        if ((gameAction == Canvas.LEFT) & (SplashCanvas.screenWidth < 720)) {
            this.scrollLeft();
        }

        if ((gameAction == Canvas.RIGHT) & (SplashCanvas.screenWidth < 720)) {
            this.scrollRight();
        }

        if (keyCode == -6) {
            this.exitToMenu();
        }

        if (gameAction == Canvas.FIRE) {
            SplashCanvas.host.showMap1(this.cellWidth, this.cellX, this.scrollX, this.scrollY, this.cellY);
        }

        this.repaint();
    }

    /**
     * Moves the cursor down 20 while it stays above the bar and its centre stays inside the map.
     * Otherwise it slides the map up 20 if at least 20 pixels of the lower row remain hidden. For
     * example, with a 320-high screen and 320-high tiles, that row's top must be at y 20 or more.
     */
    private void scrollDown() {
        if ((this.cellY <= SplashCanvas.screenHeight - this.cellHeight - 20) & (640 > this.scrollY + this.cellHeight / 2)) {
            this.cellY += 20;
            this.scrollY += 20;
        } else if ((this.layerY[3] >= SplashCanvas.screenHeight - this.images[3].getHeight() + 20) & (640 > this.scrollY + this.cellHeight / 2)) {
            this.layerY[0] = (short) (this.layerY[0] - 20);
            this.scrollY += 20;
            this.layerY[2] = this.layerY[1] = this.layerY[0];
            this.layerY[3] = (short) (this.layerY[1] + this.images[0].getHeight());
            this.layerY[5] = this.layerY[4] = this.layerY[3];
        }

    }

    /**
     * Moves the cursor first, then the map in 20-pixel steps. When fewer than 20 pixels are hidden
     * above, the map snaps to 0 and scrollY is recomputed from the cursor. Row positions are
     * rebuilt only after a map move, because a cursor move returns early.
     */
    private void scrollUp() {
        if ((this.cellY >= 20) & (0 < this.scrollY - this.cellHeight / 2)) {
            this.cellY -= 20;
            this.scrollY -= 20;
            return;
        } else if ((this.layerY[0] <= -20) & (0 < this.scrollY - this.cellHeight / 2)) {
            this.layerY[0] += 20;
            this.scrollY -= 20;
        } else if ((this.layerY[0] < 0) & (0 < this.scrollY - this.cellHeight / 2)) {
            this.layerY[0] = 0;
            this.scrollY = (short) (this.cellHeight / 2 + this.cellY);
        }

        this.layerY[1] = this.layerY[0];
        this.layerY[2] = this.layerY[0];
        this.layerY[3] = (short) (this.layerY[1] + this.images[0].getHeight());
        this.layerY[4] = this.layerY[3];
        this.layerY[5] = this.layerY[3];
    }

    /**
     * Same order as scrollUp, on the x axis. Both following columns are spaced by the width of
     * tile 0.
     */
    private void scrollLeft() {
        if ((this.cellX >= 20) & (0 < this.scrollX - this.cellWidth / 2)) {
            this.cellX -= 20;
            this.scrollX -= 20;
            return;
        } else if ((this.layerX[0] <= -20) & (20 < this.scrollX - this.cellWidth / 2)) {
            this.layerX[0] += 20;
            this.scrollX -= 20;
        } else if ((this.layerX[0] <= -20) & (0 < this.scrollX - this.cellWidth / 2)) {
            this.layerX[0] += 20;
            this.scrollX -= 20;
        } else if ((this.layerX[0] < 0) & (0 < this.scrollX - this.cellWidth / 2)) {
            this.layerX[0] = 0;
            this.scrollX = (short) (this.cellWidth / 2 + this.cellX);
        }

        this.layerX[1] = (short) (this.layerX[0] + this.images[0].getWidth());
        this.layerX[2] = (short) (this.layerX[1] + this.images[0].getWidth());
        this.layerX[3] = this.layerX[0];
        this.layerX[4] = this.layerX[1];
        this.layerX[5] = this.layerX[2];
    }

    /**
     * Once the cursor reaches the right edge, the map slides left while the map x at the screen's
     * right edge stays below 720. That x is scrollX + cellWidth / 2 plus the screen space right of
     * the cursor.
     */
    private void scrollRight() {
        if ((this.cellX <= SplashCanvas.screenWidth - this.cellWidth - 20) & (720 > this.scrollX + this.cellWidth / 2)) {
            this.cellX += 20;
            this.scrollX += 20;
            return;
        } else if (720 > this.scrollX + this.cellWidth / 2 + (SplashCanvas.screenWidth - (this.cellX + this.cellWidth))) {
            this.layerX[0] = (short) (this.layerX[0] - 20);
            this.scrollX += 20;
        }

        this.layerX[1] = (short) (this.layerX[0] + this.images[0].getWidth());
        this.layerX[2] = (short) (this.layerX[1] + this.images[0].getWidth());
        this.layerX[3] = this.layerX[0];
        this.layerX[4] = this.layerX[1];
        this.layerX[5] = this.layerX[2];
    }

    /**
     * Sets exiting first, so paint and the pointer handlers stop using the tiles. It then drops
     * the six tiles, keeping the overlay, and returns to the main menu.
     */
    private void exitToMenu() {
        this.exiting = true;
        this.imageIndex = 0;

        while (this.imageIndex < 6) {
            this.images[this.imageIndex] = null;
            ++this.imageIndex;
        }

        SplashCanvas.host.showMainMenu();
    }

    public final void keyRepeated(final int keyCode) {
        this.keyPressed(keyCode);
    }

    /**
     * Each drag event starts a new thread that applies the deltas not yet applied. Layer and scroll
     * fields are changed only while holding this canvas's lock.
     */
    private void startDragThread() {
        (new Thread(this)).start();
    }

    /**
     * Applies the pending drag to every tile position, on each axis only where the screen is
     * smaller than the map, and moves scrollX and scrollY opposite to the drag. Drag threads call
     * it, and pointerReleased calls it directly under the lock it already holds.
     */
    public final synchronized void run() {
        if (SplashCanvas.screenHeight < 640) {
            this.layerY[0] = this.layerY[1] = this.layerY[2] = (short) (this.layerY[0] + this.dragDeltaY);
            this.layerY[3] = this.layerY[4] = this.layerY[5] = (short) (this.layerY[3] + this.dragDeltaY);
        }

        if (SplashCanvas.screenWidth < 720) {
            this.layerX[0] = this.layerX[3] = (short) (this.layerX[0] + this.dragDeltaX);
            this.layerX[1] = this.layerX[4] = (short) (this.layerX[1] + this.dragDeltaX);
            this.layerX[2] = this.layerX[5] = (short) (this.layerX[2] + this.dragDeltaX);
        }

        this.scrollX = (short) (this.scrollX - this.dragDeltaX);
        this.scrollY = (short) (this.scrollY - this.dragDeltaY);
        // The deltas are used up, so a later thread applies only what was dragged since.
        this.dragDeltaX = this.dragDeltaY = 0;
        this.repaint();
    }

    /**
     * A tap on the bar's left button leaves. Any tap above the bar becomes the reference point for
     * the next drag delta.
     */
    public final synchronized void pointerPressed(final int x, final int y) {
        if (!this.exiting) {
            if (y > this.getHeight() - 21) {
                if (x < ResourceLoader.buttonImages[1].getWidth() + 10) {
                    this.exitToMenu();
                }
            } else {
                this.touchX = (short) x;
                this.touchY = (short) y;
            }
        }

    }

    /**
     * Applies any pending drag at once, then undoes overshoot. A gap on the left or top pins the
     * map to 0 and takes scroll from the cursor. A gap on the right or bottom pins the map edge to
     * the screen edge. For example, a 240-wide screen with the cursor centre at screen x 120 gets
     * scrollX = 720 - 120 = 600.
     */
    public final synchronized void pointerReleased(final int x, final int y) {
        if (!this.exiting) {
            this.run();
            if ((this.layerX[0] > 0) & (SplashCanvas.screenWidth < 720)) {
                this.layerX[0] = this.layerX[3] = 0;
                this.layerX[1] = this.layerX[4] = (short) (this.layerX[0] + this.images[0].getWidth());
                this.layerX[2] = this.layerX[5] = (short) (this.layerX[1] + this.images[0].getWidth());
                this.scrollX = (short) (this.cellX + this.cellWidth / 2);
            }

            if ((this.layerY[0] > 0) & (SplashCanvas.screenHeight < 640)) {
                this.layerY[0] = this.layerY[1] = this.layerY[2] = 0;
                this.layerY[3] = this.layerY[4] = this.layerY[5] = (short) this.images[0].getHeight();
                this.scrollY = (short) (this.cellY + this.cellHeight / 2);
            }

            if ((this.scrollX + (SplashCanvas.screenWidth - (this.cellX + this.cellWidth / 2)) > 720) & (SplashCanvas.screenWidth < 720)) {
                this.layerX[0] = this.layerX[3] = (short) (SplashCanvas.screenWidth - 720);
                this.layerX[1] = this.layerX[4] = (short) (this.layerX[0] + this.images[0].getWidth());
                this.layerX[2] = this.layerX[5] = (short) (this.layerX[1] + this.images[0].getWidth());
                this.scrollX = (short) (720 - (SplashCanvas.screenWidth - (this.cellX + this.cellWidth / 2)));
            }

            if ((this.scrollY + (SplashCanvas.screenHeight - (this.cellY + this.cellHeight / 2)) > 640) & (SplashCanvas.screenHeight < 640)) {
                this.layerY[0] = this.layerY[1] = this.layerY[2] = (short) (SplashCanvas.screenHeight - 640);
                this.layerY[3] = this.layerY[4] = this.layerY[5] = (short) (this.layerY[0] + this.images[0].getHeight());
                this.scrollY = (short) (640 - (SplashCanvas.screenHeight - (this.cellY + this.cellHeight / 2)));
            }

            this.repaint();
        }

    }

    public final synchronized void pointerDragged(final int x, final int y) {
        if (!this.exiting) {
            // The delta is measured from the previous drag point, not from the press point, and
            // adds to what the threads have not applied yet.
            this.dragDeltaX = (short) (this.dragDeltaX + x - this.touchX);
            this.dragDeltaY = (short) (this.dragDeltaY + y - this.touchY);
            this.touchX = (short) x;
            this.touchY = (short) y;
            this.startDragThread();
        }

    }
}
