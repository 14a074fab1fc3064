package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Second-level menu. The selector position and scroll offset are static, so they survive a new
 * instance. Each drag step is applied on its own thread through run().
 */
public final class SubMenuScreen2 extends Canvas implements Runnable {

    public Image[] menuImages = new Image[2];
    public Image[] buttonImages = new Image[3];


    /**
     * Reset to 8 only by the wrap in moveDown and by openSubMenu1. Pointer handlers move it
     * together with menuTop.
     */
    public static short buttonY = 8;   // position of the selector button
    public static short menuTop = 5;


    public short drawX = 0;  // canvas painter variables

    //variables for the touch screen

    public short touchRow,  // the row position
            lastPointerY,
            dragDelta, thumbHeight,
            thumbOffset = 0,
            scrollStep;     //scrollbar


    public boolean exiting = false;

    public SubMenuScreen2() {
        System.gc();

        try {
            // The name combines the state with Level.currentPage, so each first-level row has its
            // own sub menu image.
            menuImages[0] = Image.createImage("/n/m" + SplashCanvas.frameChars[ThumbnailCanvas.state] + SplashCanvas.frameChars[Level.currentPage]);
            buttonImages[1] = Image.createImage("/n/ic" + SplashCanvas.frameChars[ThumbnailCanvas.state]);
            buttonImages[0] = Image.createImage("/n/lsm");
            if (SplashCanvas.layoutMode > 2) {
                buttonImages[2] = Image.createImage("/n/esmc");
            }
            ResourceLoader.buttonImages[2] = Image.createImage("/n/sk");
            ResourceLoader.buttonImages[1] = Image.createImage("/n/bk");
            if (ThumbnailCanvas.state == 5) {
                menuImages[1] = Image.createImage("/n/m" + SplashCanvas.frameChars[ThumbnailCanvas.state] + SplashCanvas.frameChars[Level.currentPage] + "c");
            }
        } catch (IOException ioe) {
            // If loading fails, menuImages[0] stays null and the page count below throws
            // NullPointerException.
            System.out.println(" *** Image File -Sub Menu2- not Found");
        }

        // scrollbar thumb calculations
        Level.rowCount = (short) (menuImages[0].getHeight() / 40); //40 = height of one menu row
        // Rows are 40 px high. An image shorter than 40 px gives rowCount 0 and this division
        // throws. Example: height 280 gives 7 rows and a step of 200 / 7 = 28.
        scrollStep = (short) (200 / Level.rowCount); //200=height of the scrollbar;
        // The thumb takes the rounding remainder, so (rowCount - 1) steps plus the thumb fill the
        // 200 px track. Example: 28 + (200 - 196) = 32, and 6 * 28 + 32 = 200.
        thumbHeight = (short) (scrollStep + (200 - (scrollStep * Level.rowCount)));
        // The selector row is static and kept, so the thumb starts at that row.
        thumbOffset = (short) ((Level.subPage - 1) * scrollStep);
    }


    public final void paint(Graphics g) {
        if (!exiting) {
            System.gc();
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);

            switch (SplashCanvas.layoutMode) {
                case 1:
                case 2:
                    paintBackground(g);
                    break;
                case 3:
                case 4:
                    paintWideBackground(g);
                    break;
            }


            //draw the menu background
            g.drawImage(menuImages[0], SplashCanvas.screenWidth - menuImages[0].getWidth() - 18, menuTop, 0);
            g.drawImage(buttonImages[0], SplashCanvas.screenWidth - buttonImages[0].getWidth() - 10, buttonY, 0);
            // The icon sits 188 px right of the selector's left edge, using the selector width,
            // not its own.
            g.drawImage(buttonImages[1], SplashCanvas.screenWidth - buttonImages[0].getWidth() - 10 + 188, buttonY, 0);
            // Clips to the 40 px selector row, so the following draws show only inside that row.
            g.setClip(10, buttonY, SplashCanvas.screenWidth, 40);
            switch (SplashCanvas.layoutMode) {
                case 3:
                    g.drawImage(buttonImages[2], 10, buttonY, 0);
                    break;
                case 4:
                    g.drawImage(buttonImages[2], 80, buttonY, 0);
                    break;
            }


            if (ThumbnailCanvas.state == 5) {
                switch (SplashCanvas.layoutMode) {
                    case 2:
                        g.drawImage(menuImages[1], SplashCanvas.screenWidth - buttonImages[0].getWidth() + 4, menuTop + 9, 0);
                        break;
                    case 3:
                        g.drawImage(menuImages[1], 20, menuTop + 9, 0);
                        break;
                    case 4:
                        g.drawImage(menuImages[1], 100, menuTop + 9, 0);
                        break;
                }

            }
            // This second copy of the menu is 27 px further left and 12 px higher than the first.
            // Only the part inside the selector clip shows.
            g.drawImage(menuImages[0], SplashCanvas.screenWidth - menuImages[0].getWidth() - 45, menuTop - 7, 0);


            // The full clip must be restored here, or the button bar would be clipped away.
            g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
            // ----------------------------------------------------------- draw BUTTON BAR
            for (drawX = 0; drawX < SplashCanvas.screenWidth; drawX += 60) {
                // The bar image is tiled every 60 px across the width.
                g.drawImage(ResourceLoader.buttonImages[0], drawX, SplashCanvas.screenHeight - 20, 0);
            }
            g.drawImage(ResourceLoader.buttonImages[2], (SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2, getHeight() - 19, 0);
            g.drawImage(ResourceLoader.buttonImages[1], 2, getHeight() - 19, 0);
            // ----------------------------------------------------------- BUTTON BAR DRAWn

        }
    }
    // ---------------------------------------------------------------- PAINT METHOD



    private void paintBackground(Graphics g) {
        g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
        g.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
        if (SplashCanvas.screenHeight > 320) {
            // The second background tile is needed only on screens taller than 320 px.
            g.drawImage(ResourceLoader.backgroundImages[1], 0, 320, 0);
        }

        //draw the scrollbar
        if (menuImages[0].getHeight() > SplashCanvas.screenHeight) {
            g.setColor(230, 230, 230);
            // The track is 200 px tall at y = 40, matching the 200 used for scrollStep and
            // thumbHeight.
            g.fillRoundRect(5, 40, 1, 200, 7, 7);
            g.setColor(255, 255, 255);
            g.fillRoundRect(4, 40 + thumbOffset, 3, thumbHeight, 7, 7);
        }
    }

    private static void paintWideBackground(Graphics g) {
        g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
        g.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
        g.drawImage(ResourceLoader.backgroundImages[1], 240, 0, 0);
        g.drawImage(ResourceLoader.backgroundImages[2], 0, 320, 0);
        g.drawImage(ResourceLoader.backgroundImages[3], 240, 320, 0);
        if (SplashCanvas.screenHeight > 640) {
            g.drawImage(ResourceLoader.backgroundImages[4], 0, 640, 0);
            g.drawImage(ResourceLoader.backgroundImages[5], 240, 640, 0);
        }
    }

    public final synchronized void keyPressed(int keyCode) {
        // A key queued after the screen started leaving finds its images released.
        if (exiting) {
            return;
        }
        int keyAction = getGameAction(keyCode);

        if (keyAction == Canvas.DOWN) {
            moveDown();
        }


        if (keyAction == Canvas.UP) {
            moveUp();
        }
        // True if any one matches: FIRE, KEY_NUM5, KEY_NUM4, LEFT or raw code -7. The
        // non-short-circuit & evaluates every test.
        if (!((keyAction != Canvas.FIRE) & (keyCode != Canvas.KEY_NUM5) & (keyCode != Canvas.KEY_NUM4) & (keyAction != Canvas.LEFT) & (keyCode != -7))) {
            openTextPage();
        }
        // RIGHT or raw code -6 goes back to the first-level menu.
        if (!((keyAction != Canvas.RIGHT) & (keyCode != -6))) {
            openSubMenu1();
        }

        System.gc();

        if ((keyAction != Canvas.FIRE) & (keyCode != Canvas.KEY_NUM5) & (keyCode != -6)) {
            repaint();
        }

    }// keyPressed

    // ------------------------------------------------------------ MOVE DOWN
    private void moveDown() {

        // subPage is 1-based and ranges from 1 to rowCount.
        if (Level.subPage < Level.rowCount) {
            // scrolling starts
            if (buttonY + 35 <= getHeight() - 80) {
                // The selector moves while it stays 80 px clear of the bottom. After that the menu
                // scrolls up one 40 px row instead.
                buttonY += 40;
            } else {
                menuTop -=40;
            }
            Level.subPage++;
            thumbOffset += scrollStep;
        } else {
            //the last row is reached --> reset
            Level.subPage = 1;
            // Past the last row, everything wraps to the top.
            thumbOffset = 0;
            drawX = 0;

            buttonY = 8;
            menuTop = 5;
        }


    }
    //------------------------------------------------------------- MOVE DOWN

    // ------------------------------------------------------------ MOVE UP
    private void moveUp() {
        if (Level.subPage > 1) {
            if (buttonY - 35 >= 5) {
                buttonY -= 40;
            } else {
                menuTop += 40;
            }
            Level.subPage--;
            thumbOffset -= scrollStep;
        } else {
            // Wrapping from the first row to the last: the selector moves down as far as there is
            // room.
            while ((buttonY + 50 <= getHeight() - 80) & (Level.subPage < Level.rowCount)) {
                buttonY += 40;
                Level.subPage++;
            }
            // Shifts the menu so its bottom ends at menuTop + buttonY + 32. With menuTop at 5 that
            // is buttonY + 37.
            menuTop -= (menuImages[0].getHeight() + 5) - (buttonY + 37);
            // The loop may stop early for lack of room, so the last row is forced here.
            Level.subPage = Level.rowCount;
            // Added, not assigned. The thumb reaches the track end only if it was at 0 on the
            // first row.
            thumbOffset += (Level.rowCount - 1) * scrollStep;

        }

    }
    //------------------------------------------------------------- MOVE UP

    private void openTextPage() {
        // Set first, so paint and the pointer handlers stop using the images released next.
        exiting = true;
        menuImages[0] = null;
        buttonImages[0] = null;
        buttonImages[1] = null;
        buttonImages[2] = null;
        // The loading screen is shown before LoadThread opens the text page.
        SplashCanvas.host.showGcClass();

        new LoadThread().start();
    }

    private void openSubMenu1() {
        exiting = true;
        menuImages[0] = null;
        buttonImages[0] = null;
        buttonImages[1] = null;
        buttonImages[2] = null;
        // The statics are reset so the next visit starts at the top. Level.currentPage is kept.
        buttonY = 8;
        menuTop = 5;
        Level.subPage = 1;
        SplashCanvas.host.showSubMenu1();

    }

    public final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    // touch screen methods


    private void startDragThread() {
        // Every drag event starts a new thread that applies the dragDelta not yet applied.
        new Thread(this).start();
    }

    public final synchronized void run() {
        // Dragging scrolls only when the menu is taller than the screen, and not once the screen
        // has been left and its images released.
        if (!exiting && menuImages[0].getHeight() > SplashCanvas.screenHeight) {
            buttonY += dragDelta;
            menuTop += dragDelta;
            // The thumb moves opposite to the content, scaled from 40 px rows to its steps.
            thumbOffset -= dragDelta * scrollStep / 40;
            repaint();
        }
        // The delta is used up, so a later thread applies only what was dragged since.
        dragDelta = 0;
    }

    public final synchronized void pointerPressed(int mouseX, int mouseY) {
        if (!exiting) {

            // The bottom 29 px belong to the button bar.
            if (mouseY > getHeight() - 29) {
                // Hit box for the centred soft-key image, widened by 5 px on each side.
                if ((mouseX > ((SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2) - 5) & (mouseX < (((SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2) + ResourceLoader.buttonImages[2].getWidth()) + 5)) {
                    openTextPage();

                } else if (mouseX < ResourceLoader.buttonImages[1].getWidth() + 5) {
                    openSubMenu1();

                }
            } else {
                // SELECTION OF A MENU ITEM
                if ((mouseX > 15) & (mouseX < getWidth()) & ((mouseY > 5) & (mouseY < menuTop + menuImages[0].getHeight()))) {
                    // The touch position relative to the menu top, so scrolling is accounted for.
                    touchRow = (short) (mouseY - menuTop);  //scrolling offset
                    if (touchRow <= 50) {
                        touchRow = 1;
                    } else {
                        // Rows are 40 px high, but row 1 covers up to 50 px. Example: 130 gives
                        // 130 / 40 + 1 = 4.
                        touchRow = (short) ((touchRow / 40) + 1);
                    }
                    // if touch on selected button opens the menu item
                    if (Level.subPage == touchRow) {
                        Level.subPage = touchRow;
                        // Tapping the already selected row is handled as key code -5.
                        keyPressed(-5);
                    } else {
                        // touched on an other button
                        Level.subPage = touchRow;
                        // selector button moved to the correct position
                        buttonY = (short) ((((Level.subPage - 1) * 40) + menuTop) + 5);
                        repaint();
                    }
                }

                // PREPARING FLICK MENU SCROLLING

                lastPointerY = (short) mouseY;
            }

        }
    }

    public final synchronized void pointerDragged(int mouseX, int mouseY) {
        if (!exiting) {
            // Movement since the previous pointer event, added to what the threads have not
            // applied yet. pointerPressed sets the starting point.
            dragDelta = (short) (dragDelta + mouseY - lastPointerY);
            lastPointerY = (short) mouseY;
            startDragThread();
        }
    }

    public final synchronized void pointerReleased(int mouseX, int mouseY) {
        if (!exiting) {
            run();

            // Pulled down past the top: the menu snaps back to 5 and the selector shifts by the
            // same amount.
            if (menuTop > 5) {
                buttonY -= (menuTop - 5);
                menuTop = 5;
                thumbOffset = 0;
            } else if ((menuImages[0].getHeight() > SplashCanvas.screenHeight) & (menuTop + menuImages[0].getHeight() < SplashCanvas.screenHeight)) {
                short oldMenuTop = menuTop;
                // Pulled up past the bottom: the menu's end is placed 20 px above the screen
                // bottom, and the selector moves by the same shift.
                menuTop = (short) (SplashCanvas.screenHeight - menuImages[0].getHeight() - 20);
                buttonY += menuTop - oldMenuTop;

                // Puts the thumb's bottom at the end of the 200 px track.
                thumbOffset = (short) (200 - thumbHeight);
            }

            repaint();
        }
    }
}
