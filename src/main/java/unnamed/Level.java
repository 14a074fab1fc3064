/*
 * A menu canvas that loads a menu image of 50 px rows and selector images chosen by
 * ThumbnailCanvas.state. It draws them over tiled backgrounds, with a scrollbar and a bottom
 * button bar. Keys move the selector, wrapping at both ends, and open the next screen or the main
 * menu. Touch selects rows, and each drag starts a thread that applies the accumulated dragDelta
 * to menuY and scrollOffset. Leaving the screen sets exiting and drops the images, so later paint,
 * key and pointer calls do nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * First-level menu. rowCount, currentPage and subPage are static and also used by SubMenuScreen2.
 */
public final class Level extends Canvas implements Runnable {

    /**
     * The strip of menu rows; its height sets rowCount and decides whether the menu can scroll.
     */
    public Image menuImage;
    /**
     * Slot 0 is the selector, slot 1 is drawn only in layout modes 3 and 4 and loaded only when
     * layoutMode is above 2, and slot 2 is an icon drawn 180 px right of the selector.
     */
    public Image[] buttonImages = new Image[3];


    public static short menuY = 8;   // position of the selector button
    /**
     * Top of the menu image on screen. When the selector cannot move further it stays put, and
     * this moves by a row instead.
     */
    public static short scrollOffset = 4;


    /**
     * Set from this menu's image in the constructor; SubMenuScreen2 overwrites it with its own 40
     * px row count.
     */
    public static short rowCount;
    public static short currentPage = 1;
    public static short subPage = 1;
    /**
     * Also reused as the loop variable that tiles the button bar.
     */
    public short tileX = 0;  // canvas painter variables

    //variables for the touch screen

    public short pressedRow,  // the row position
            lastPointerY,
            dragDelta, thumbHeight;    //scrollbar
    /**
     * Thumb position inside the 200 px track, moved one scrollStep per row.
     */
    public short thumbOffset = 0;
    public short scrollStep;     //scrollbar


    /**
     * Set before leaving; it guards paint, keys, pointer events and the drag thread.
     */
    public boolean exiting = false;

    public Level() {
        System.gc();

        try {
            menuImage = Image.createImage("/n/m" + SplashCanvas.frameChars[ThumbnailCanvas.state]);
            buttonImages[2] = Image.createImage("/n/ic" + SplashCanvas.frameChars[ThumbnailCanvas.state] + "0");
            buttonImages[0] = Image.createImage("/n/lsm");
            if (SplashCanvas.layoutMode > 2) {
                buttonImages[1] = Image.createImage("/n/esmc");
            }
            // These shared slots are reloaded here: slot 2 is centred in the bar and slot 1 is
            // drawn at its left. Slot 0, the bar tile, is not loaded here.
            ResourceLoader.buttonImages[2] = Image.createImage("/n/sk");
            ResourceLoader.buttonImages[1] = Image.createImage("/n/bk");
        } catch (IOException ioe) {
            System.out.println(" *** Image File -Sub Menu1- not Found");
        }

        // scrollbar thumb calculations
        rowCount = (short) (menuImage.getHeight() / 50);
        // Rows here are 50 px high. An image shorter than 50 px gives rowCount 0 and this throws.
        // Example: 350 px gives 7 rows, step 28, thumb 32.
        scrollStep = (short) (200 / rowCount); //200=height of the scrollbar;
        // The thumb takes the rounding remainder, so (rowCount - 1) steps plus the thumb exactly
        // fill the track, e.g. 6 * 28 + 32 = 200.
        thumbHeight = (short) (scrollStep + (200 - (scrollStep * rowCount)));
    }


    public final void paint(Graphics g) {
        if (!exiting) {
            System.gc();
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);

            // Modes 1 and 2 get the narrow background with the scrollbar; modes 3 and 4 get the
            // wide tiles and no scrollbar.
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
            g.drawImage(menuImage, SplashCanvas.screenWidth - menuImage.getWidth() + 10, scrollOffset, 0);
            g.drawImage(buttonImages[0], SplashCanvas.screenWidth - buttonImages[0].getWidth() - 10, menuY, 0);
            g.drawImage(buttonImages[2], SplashCanvas.screenWidth - buttonImages[0].getWidth() - 10 + 180, menuY, 0);
            // The clip is the selected 50 px row, so the second drawing of the menu image below,
            // placed 30 px further left than the first, shows only inside that row.
            g.setClip(10, menuY, SplashCanvas.screenWidth, 50);
            switch (SplashCanvas.layoutMode) {
                case 3:
                    g.drawImage(buttonImages[1], 10, menuY, 0);
                    break;
                case 4:
                    g.drawImage(buttonImages[1], 80, menuY, 0);
                    break;
            }

            g.drawImage(menuImage, SplashCanvas.screenWidth - menuImage.getWidth() - 20, scrollOffset, 0);


            // The full clip is restored before the button bar is drawn.
            g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
            // ----------------------------------------------------------- draw BUTTON BAR
            for (tileX = 0; tileX < SplashCanvas.screenWidth; tileX += 60) {
                g.drawImage(ResourceLoader.buttonImages[0], tileX, SplashCanvas.screenHeight - 20, 0);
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
        // A second tile below y 320 is drawn only on screens taller than that.
        if (SplashCanvas.screenHeight > 320) {
            g.drawImage(ResourceLoader.backgroundImages[1], 0, 320, 0);
        }

        //draw the scrollbar
        if (menuImage.getHeight() > SplashCanvas.screenHeight) {
            g.setColor(230, 230, 230);
            g.fillRoundRect(5, 40, 1, 200, 7, 7);
            g.setColor(255, 255, 255);
            // The track starts at y 40, so the thumb sits at 40 + thumbOffset.
            g.fillRoundRect(4, 40 + thumbOffset, 3, thumbHeight, 7, 7);
        }
    }

    /**
     * Tiles sit at 240 px horizontal and 320 px vertical steps; a third row is added on screens
     * taller than 640.
     */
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
        // Fire, left, keys 5 and 4, or raw code -7 open the next screen.
        if (!((keyAction != Canvas.FIRE) & (keyAction != Canvas.LEFT) & (keyCode != Canvas.KEY_NUM5) & (keyCode != Canvas.KEY_NUM4) & (keyCode != -7))) {
            openNextScreen();
        }
        // Right or raw code -6 returns to the main menu.
        if (!((keyAction != Canvas.RIGHT) & (keyCode != -6))) {
            openMainMenu();
        }


        // Fire, key 5 and -6 skip the repaint; other exits still request one, but paint draws
        // nothing once exiting is set.
        if ((keyAction != Canvas.FIRE) & (keyCode != Canvas.KEY_NUM5) & (keyCode != -6)) {
            repaint();
        }
        System.gc();
    }// keyPressed

    // ------------------------------------------------------------ MOVE DOWN
    private void moveDown() {

        // currentPage is 1-based and ranges from 1 to rowCount.
        if (currentPage < rowCount) {
            // scrolling starts
            if (menuY + 40 <= getHeight() - 80) {
                // The selector moves down while its top plus 40 stays within 80 px of the bottom;
                // otherwise the menu scrolls up 50 px. Example: height 320 and menuY 208 give 248
                // > 240, so the menu scrolls.
                menuY += 50;
            } else {
                scrollOffset -= 50;
            }
            currentPage++;
            thumbOffset += scrollStep;
        } else {
            //the last row is reached --> reset
            currentPage = 1;
            thumbOffset = 0;
            tileX = 0;

            menuY = 8;
            scrollOffset = 4;
        }


    }
    //------------------------------------------------------------- MOVE DOWN

    // ------------------------------------------------------------ MOVE UP
    private void moveUp() {
        if (currentPage > 1) {
            // The selector moves up while menuY - 40 stays at or above 5; otherwise the menu
            // scrolls down by a row.
            if (menuY - 40 >= 5) {
                menuY -= 50;
            } else {
                scrollOffset += 50;
            }
            currentPage--;
            thumbOffset -= scrollStep;
        } else {
            // Going up from row 1 wraps to the last row: the selector steps down while it stays
            // 100 px above the bottom, then the menu scrolls so the last row meets it. Example:
            // height 320, image 350, scrollOffset 4: menuY stops at 208, and the offset drops by
            // 358 - 258 = 100 to -96.
            while ((menuY + 50 <= getHeight() - 100) & (currentPage < rowCount)) {
                menuY += 50;
                currentPage++;
            }
            scrollOffset -= (menuImage.getHeight() + 8) - (menuY + 50);
            currentPage = rowCount;
            // This is added to the current value, so from 0 at row 1 it reaches (rowCount - 1)
            // steps, e.g. 6 * 28 = 168.
            thumbOffset += (rowCount - 1) * scrollStep;

        }

    }
    //------------------------------------------------------------- MOVE UP

    private void openNextScreen() {
        // The exiting flag is set first, and the images are dropped, so paint and events stop
        // before the next screen shows.
        exiting = true;
        menuImage = null;
        buttonImages = null;
        switch (ThumbnailCanvas.state) {

            case 11:
                subPage = 1;

                // The loading screen shows while LoadThread opens the text page on its own thread.
                SplashCanvas.host.showGcClass();
                new LoadThread().start();
                break;

            case 1:
            case 5:
                SplashCanvas.host.showSubMenu2();
                break;

        }

    }

    /**
     * Unlike openNextScreen, this resets the static selector, scroll and row, so the menu opens at
     * the top next time.
     */
    private void openMainMenu() {
        exiting = true;
        menuImage = null;
        buttonImages = null;
        menuY = 8;
        scrollOffset = 4;
        currentPage = 1;
        SplashCanvas.host.showMainMenu();

    }

    public final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    // touch screen methods


    private void startDragThread() {
        // Each drag event gets its own thread; run is synchronized, so they apply one after
        // another.
        new Thread(this).start();
    }

    public final synchronized void run() {
        // The screen may have been left, and its images released, before this thread runs.
        if (!exiting && menuImage.getHeight() > SplashCanvas.screenHeight) {
            // The selector and the menu move together, so the selection follows the drag. Example:
            // a 25 px drag with step 28 moves the thumb back by 25 * 28 / 50 = 14.
            menuY += dragDelta;
            scrollOffset += dragDelta;
            // The thumb moves opposite to the content, scaled from 50 px rows to its steps.
            thumbOffset -= dragDelta * scrollStep / 50;
            repaint();
        }
        // The delta is used up, so a later thread applies only what was dragged since.
        dragDelta = 0;
    }

    public final synchronized void pointerPressed(int mouseX, int mouseY) {
        if (!exiting) {

            // The bottom 29 px is the button bar: the centred select button, widened by 5 px each
            // side, opens the next screen, and a touch left of the back button's width plus 5
            // returns to the main menu.
            if (mouseY > getHeight() - 29) {
                if ((mouseX > ((SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2) - 5) & (mouseX < (((SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2) + ResourceLoader.buttonImages[2].getWidth()) + 5)) {
                    openNextScreen();

                } else if (mouseX < ResourceLoader.buttonImages[1].getWidth() + 5) {
                    openMainMenu();
                }

            } else {
                // SELECTION OF A MENU ITEM
                if ((mouseX > 15) & (mouseX < getWidth()) & ((mouseY > 5) & (mouseY < scrollOffset + menuImage.getHeight()))) {
                    // The row comes from the offset within the image: up to 50 is row 1, otherwise
                    // offset / 50 + 1. Example: mouseY 130 with scrollOffset 4 gives 126, so row
                    // 3.
                    pressedRow = (short) (mouseY - scrollOffset);  //scrolling offset
                    if (pressedRow <= 50) {
                        pressedRow = 1;
                    } else {
                        pressedRow = (short) ((pressedRow / 50) + 1);
                    }
                    // if touch on selected button opens the menu item
                    if (currentPage == pressedRow) {
                        currentPage = pressedRow;
                        // Raw code -5 is none of the codes keyPressed checks directly, so it opens
                        // the item only if getGameAction maps it to fire or left.
                        keyPressed(-5);
                    } else {
                        // touched on an other button
                        currentPage = pressedRow;
                        // selector button moved to the correct position
                        menuY = (short) ((((currentPage - 1) * 50) + scrollOffset) + 5);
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
            // Adds to what the threads have not applied yet.
            dragDelta = (short) (dragDelta + mouseY - lastPointerY);
            lastPointerY = (short) mouseY;
            startDragThread();
        }
    }

    public final synchronized void pointerReleased(int mouseX, int mouseY) {
        if (!exiting) {
            // Applies any drag not yet applied and clears dragDelta before snapping.
            run();

            // If the menu top was pulled below 5, it snaps back to 5, the selector shifts by the
            // same amount and the thumb returns to the top.
            if (scrollOffset > 5) {
                menuY -= (scrollOffset - 5);
                scrollOffset = 5;
                thumbOffset = 0;
            } else if ((menuImage.getHeight() > SplashCanvas.screenHeight) & (scrollOffset + menuImage.getHeight() < SplashCanvas.screenHeight)) {
                short oldScrollOffset = scrollOffset;
                scrollOffset = (short) (SplashCanvas.screenHeight - menuImage.getHeight() - 20);
                menuY += scrollOffset - oldScrollOffset;

                thumbOffset = (short) (200 - thumbHeight);
            }

            repaint();
        }
    }
}// class Level
