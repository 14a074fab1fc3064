package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu screen that scrolls through a list image in 40-pixel rows and dials the number of the
 * chosen row. Rows start at 1 in Level.currentPage, and atTopLevel tells the top list from the
 * sub list.
 */
public final class DialMenuCanvas extends Canvas implements Runnable {
    public Image[] menuImages                           = new Image[2];
    public Image[] cornerImages                         = new Image[2];
    public short   selectorY                            = 8;
    public short   menuTop                              = 5;

    public short   tileX                                = 0;

    public short   touchRow;
    public short   lastPointerY;
    public short   dragDelta;
    public short   thumbHeight;
    public short   thumbOffset                          = 0;
    public short   stepSize;
    public boolean atTopLevel                           = true;
    public boolean isDisposed                           = false;
    public short   savedSelectorY;
    public short   savedMenuTop;

    public short   savedIndex;
    public short   savedThumbOffset;
    public static String DIAL_NUMBER                    = "";
    /**
     * Row 0 serves the sub list opened from top row 1. Row 1 serves top rows 2 to 14, read at
     * currentLevel-2, so its 13 entries must line up with those rows.
     */
    public String[][] phoneNumbers = new String[][]{
                            {"05550100001", "05550100002", "05550100003", "05550100004", "05550100005",
                                        "05550100006", "05550100007","05550100008","05550100009","05550100010"},
                             {"115", "125", "110", "09644", "09655", "09697", "134", "141", "199", "139", "192", "09696", "09669"}};

    public DialMenuCanvas() {
        //이미지 재생성
        Runtime.getRuntime().gc();
        try {
            // If an image fails to load, the error is only printed and menuImages[0] stays null,
            // so the getHeight call below throws.
            menuImages[0] = Image.createImage("/n/m" + SplashCanvas.frameChars[7]);
            menuImages[1] = Image.createImage("/n/s" + SplashCanvas.frameChars[7]+"t");
            cornerImages[0] = Image.createImage("/n/lsm");
            if (SplashCanvas.layoutMode>2)
            	cornerImages[1] = Image.createImage("/n/esmc");
            ResourceLoader.buttonImages[2] = Image.createImage("/n/tk");
            ResourceLoader.buttonImages[1] = Image.createImage("/n/bk");
        }
        catch (IOException e) {
            System.out.println(" *** Image File -em call- not Found");
        }

        //////// Setting Total Level /////////
        Level.rowCount = (short) (menuImages[0].getHeight() / 40); // Must equal to the number of lines in mainMenu Image!

        //////// Setting Scroll Resources /////////
        stepSize = (short) (200 / Level.rowCount);
        // The thumb takes the rounding remainder so that it ends flush with the 200-pixel track.
        // With 12 rows, step = 16 and thumb = 16 + (200 - 192) = 24.
        thumbHeight = (short) (stepSize + (200 - (stepSize * Level.rowCount)));
        Level.currentPage = 1; // Select the first menu.
    }

    // Method used for Drawing Components of this Screen
    public final void paint(Graphics graphics) {
        if (!isDisposed) {
            Runtime.getRuntime().gc();

            // Paint White Background
            graphics.setColor(0xFFFFFFFF);
            graphics.fillRect(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);

            // Paint the ListBox
            switch (SplashCanvas.layoutMode) {
                case 1: 
                case 2: drawMenuList(graphics); break;
                case 3: 
                case 4: drawGridBackground(graphics); break;
            }

            // Paint the Shadow of Main Menu Image
            graphics.drawImage(menuImages[0], SplashCanvas.screenWidth - menuImages[0].getWidth() - 18, menuTop, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(cornerImages[0], SplashCanvas.screenWidth - cornerImages[0].getWidth() -10, selectorY, Graphics.TOP | Graphics.LEFT);
            // Clipping of Phone Area
        	graphics.setClip(10, selectorY, SplashCanvas.screenWidth, 40);
        	// Draw Phone Image
            switch (SplashCanvas.layoutMode) {
        		case 3: graphics.drawImage(cornerImages[1], 10, selectorY, Graphics.TOP | Graphics.LEFT); break;
        		case 4: graphics.drawImage(cornerImages[1], 80, selectorY, Graphics.TOP | Graphics.LEFT); break;
        	}
                        
            // Paint Title of Main Menu
            switch (SplashCanvas.layoutMode) {
            	case 2: graphics.drawImage(menuImages[1], SplashCanvas.screenWidth - cornerImages[0].getWidth() + 4, menuTop + 9, Graphics.TOP | Graphics.LEFT); break;
            	case 3: graphics.drawImage(menuImages[1], 20, menuTop+9, Graphics.TOP | Graphics.LEFT); break;
            	case 4: graphics.drawImage(menuImages[1], 100, menuTop+9, Graphics.TOP | Graphics.LEFT); break;
            }
            
            graphics.drawImage(menuImages[0], SplashCanvas.screenWidth - menuImages[0].getWidth() - 25, menuTop - 7, Graphics.TOP | Graphics.LEFT);
             
            //clear the clip region
            
            graphics.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);

            // Paint the Footer
            tileX = 0;
            // The footer strip is built from 60-pixel tiles, repeated until the screen width is
            // covered.
            while (tileX < SplashCanvas.screenWidth) {
                graphics.drawImage(ResourceLoader.buttonImages[0], tileX, SplashCanvas.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
                tileX += 60;
            }

            // Paint the OK and Back Buttons
            graphics.drawImage(ResourceLoader.buttonImages[2], (SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2, getHeight() - 19, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(ResourceLoader.buttonImages[1], 2, getHeight() - 19, Graphics.TOP | Graphics.LEFT);

        }
    }

    /*
     * This method is used for Drawing List Region.
     */
    private void drawMenuList(Graphics graphics) {
        // Paint the Background
        graphics.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
        graphics.drawImage(ResourceLoader.backgroundImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
        if(SplashCanvas.screenHeight > 320) graphics.drawImage(ResourceLoader.backgroundImages[1], 0, 320, Graphics.TOP | Graphics.LEFT);

        // Paint the Scroll Bar
        graphics.setColor(0xE6E6E6);
        graphics.fillRoundRect(5, 40, 1, 200, 7, 7);
        graphics.setColor(0xFFFFFF);
        graphics.fillRoundRect(4, 40 + thumbOffset, 3, thumbHeight, 7, 7);

    }
    /*
     * This method is used for Drawing the Grid Background.
     */
    private static void drawGridBackground(Graphics graphics) {
        // Paint the Background
        graphics.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);

        graphics.drawImage(ResourceLoader.backgroundImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(ResourceLoader.backgroundImages[1], 240, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(ResourceLoader.backgroundImages[2], 0, 320, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(ResourceLoader.backgroundImages[3], 240, 320, Graphics.TOP | Graphics.LEFT);
        if (SplashCanvas.screenHeight>640) {
            graphics.drawImage(ResourceLoader.backgroundImages[4], 0, 640, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(ResourceLoader.backgroundImages[5], 240, 640, Graphics.TOP | Graphics.LEFT);
        }
            
    }
    // Method used for Handling KeyPad Events.
    public final synchronized void keyPressed(int key) {
        // A key queued after the screen was left finds its images released.
        if (isDisposed) {
            return;
        }
        // Key handling mixes game actions with raw key codes. Raw -7 selects, and raw -6 or RIGHT
        // goes back.
        int gameAction = getGameAction(key);
        // Key Down with Game Action
        if (gameAction == Canvas.DOWN) scrollDown();

        // Key Up with Game Action
        if (gameAction == Canvas.UP) scrollUp();

        ////// Calling of Concerned Function
        if ((gameAction == Canvas.FIRE) | (key == Canvas.KEY_NUM5) | (key == Canvas.KEY_NUM4) | (key == -7) | (gameAction == Canvas.LEFT))
            selectItem();

        // -6 and RIGHT are used for going back
        if ((key == -6) | (gameAction == Canvas.RIGHT))
            goBack();

        Runtime.getRuntime().gc();
        repaint();
    }
    // Method used for Downward Movement of Main Menu
    private void scrollDown() {
        if (Level.currentPage < Level.rowCount) {
            // The highlight moves down while it stays clear of the bottom 80 pixels. After that
            // the list image scrolls up instead, so the highlight keeps its place on screen.
            if ((selectorY + 35) <= (getHeight() - 80)) {
                selectorY += 40;
            }
            else {
                menuTop -= 40;
            }
            Level.currentPage++;
            thumbOffset += stepSize;
        }
        else {
            // Moving down past the last row wraps to the first row and resets every position to
            // its starting value.
            Level.currentPage = 1;
            thumbOffset = 0;
            selectorY = 8;
            menuTop = 5;
        }
    }

    // Method used for Upward Movement of Main Menu
    private void scrollUp() {
        if (Level.currentPage > 1) {
            if ((selectorY - 35) >= 5) {
                selectorY -= 40;
            }
            else {
                menuTop += 40;
            }
            Level.currentPage--;
            thumbOffset -= stepSize;
        }
        else {
            // Moving up from row 1 wraps to the last row. The highlight first steps down as far as
            // the screen allows, then the menu is shifted so that the last row sits under it.
            while (((selectorY + 50) <= (getHeight() - 80)) & (Level.currentPage < Level.rowCount)) {
                selectorY += 40;
                Level.currentPage++;
            }
            menuTop -= (menuImages[0].getHeight() + 5) - (selectorY + 37);
            Level.currentPage = Level.rowCount;
            // This adds to the offset rather than setting it. It relies on thumbOffset being 0 at
            // row 1, giving (rows - 1) * step.
            thumbOffset += (stepSize * (Level.rowCount - 1));
        }
    }

    // Method used for Invocation of Selected Item.
    private void selectItem() {
        if (atTopLevel) {
            switch (Level.currentPage) {
            case 1:
                //////////// First Sub Menu class Image Selected. ///////////
                try {
                    // Only top row 1 opens a sub list. Its image name adds the frame character for
                    // that row, which here is always index 1.
                    menuImages[0] = Image.createImage("/n/m" + SplashCanvas.frameChars[7] + SplashCanvas.frameChars[Level.currentPage]);
                    menuImages[1] = Image.createImage("/n/s" + SplashCanvas.frameChars[7] + SplashCanvas.frameChars[Level.currentPage]+"t");
                }
                catch (IOException e) {
                    System.out.println(" *** Image File -Sub Menu2- not Found");
                }

                //////// Setting Total Level /////////
                Level.rowCount = (short) (menuImages[0].getHeight() / 40); // Must equal to the number of lines in mainMenu Image!

                //////// Setting Scroll Resources /////////
                stepSize = (short) (200 / Level.rowCount);
                thumbHeight = (short) (stepSize + (200 - (stepSize * Level.rowCount)));

                //////// Saving Image ///////////////////
                savedSelectorY = selectorY;
                savedMenuTop = menuTop;

                //////// Saving Previous Index ///////////////////
                savedIndex = Level.currentPage;
                savedThumbOffset = thumbOffset;
                selectorY = 8;
                menuTop = 5;

                //////// Saying not to go to Top. ////////////
                atTopLevel = false;

                //////// Setting Offset. //////////////////////
                Level.currentPage = 1;
                thumbOffset = 0;
                break;
            case 2:
            case 3:
            case 4:
            case 5: 
            case 6:
            case 7: 
            case 8: 
            case 9: 
            case 10: 
            case 11: 
            case 12: 
            case 13: 
            case 14: //////////// Dial the number of the selected item. ///////////
                // Top rows 2 to 14 map onto phoneNumbers[1] entries 0 to 12. If the image has more
                // than 14 rows, those rows do nothing.
                DIAL_NUMBER = phoneNumbers[1][Level.currentPage-2];
                SplashCanvas.host.showCall();
                return; 
            }
        }
        else {   //////////// Second Sub Menu Class Image Selected. ///////////
            // savedIndex is always 1 here, so this reads phoneNumbers[0]. A sub list taller than
            // 10 rows would index past its end.
            DIAL_NUMBER = phoneNumbers[savedIndex-1][Level.currentPage-1];
            SplashCanvas.host.showCall();
        }
    }

    /*
     * Used for Switching to Main Menu from Sub Menu.
     */
    private void goBack() {
        if (atTopLevel) {   //////////// Leave Menu Canvas to Main Menu Canvas. ///////////
        	// Leaving the screen marks it disposed before the images are dropped. paint and the
        	// pointer handlers check this flag and skip their work afterwards.
        	isDisposed = true;
            menuImages[0] = null;
            menuImages[1] = null;
            cornerImages[0] = null;
            cornerImages[1] = null;
            phoneNumbers = null;
            selectorY = 8;
            menuTop = 5;
            Level.currentPage = 1;
            SplashCanvas.host.showMainMenu();
        }
        else {   //////////// Root Sub Menu Class Image Selected. ///////////
            try {
                menuImages[0] = Image.createImage("/n/m" + SplashCanvas.frameChars[7]);
                menuImages[1] = Image.createImage("/n/s" + SplashCanvas.frameChars[7]+"t");
            }
            catch (IOException e) {
                System.out.println(" *** Image File -Sub Menu2- not Found");
            }

            //////// Setting Total Level /////////
            Level.rowCount = (short) (menuImages[0].getHeight() / 40); // Must equal to the number of lines in mainMenu Image!

            //////// Setting Scroll Resources /////////
            stepSize = (short) (200 / Level.rowCount);
            thumbHeight = (short) (stepSize + (200 - (stepSize * Level.rowCount)));

            //////// Retrieving Previous Image Position ///////////////////
            selectorY = savedSelectorY;
            menuTop = savedMenuTop;
            Level.currentPage = savedIndex;
            thumbOffset = savedThumbOffset;
            atTopLevel = true;
        }
    }

    public final void keyRepeated(int key) {
        keyPressed(key);
    }

    private void startDragThread() {
        (new Thread(this)).start();
    }

    /////////// Moves the menu by the drag delta not yet applied
    public final synchronized void run() {
        // Dragging moves the list only when the image is taller than the screen, and not once the
        // screen has been left and its images released. The scroll bar moves opposite to the
        // content, scaled from 40 px rows to its steps.
        if (!isDisposed && menuImages[0].getHeight() > SplashCanvas.screenHeight) {
            ///Moving Whole Menu
            selectorY += dragDelta;
            menuTop += dragDelta;
            ///To Move the Vertical Scroll Bar.
            thumbOffset -= (dragDelta * stepSize / 40);

            repaint();
        }
        dragDelta = 0;
    }

    public final synchronized void pointerPressed(int x, int y) {
        if (!isDisposed) {
            /////////// OK and Back Button
            if (y > (getHeight() - 29)) {
                //////////// Click on OK
                if ((x > ((SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2) - 5) & (x < (((SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2) + ResourceLoader.buttonImages[2].getWidth()) + 5)) {
                    selectItem();
                    repaint();
                    return;
                }

                //////////// Click on Back
                if (x < ResourceLoader.buttonImages[1].getWidth() + 5) {
                    goBack();
                    repaint();
                    return;
                }
            }
            else {
                ///////////// If user pressed down on the list!
                ///Setting 'lastPointerY' for ChangedPointer
                if ((x > 15) & (x < getWidth()) & (y > 5) & (y < menuTop + menuImages[0].getHeight())) {
                    // The hit row is found relative to the menu top. The first 50 pixels
                    // count as row 1, then each 40 pixels adds a row. For example, y - menuTop =
                    // 130 gives row 4.
                    touchRow = (short) (y - menuTop);
                    if (touchRow <= 50) {
                        touchRow = 1;
                    }
                    else {
                       touchRow = (short) ((touchRow / 40) + 1);
                    }

                    // Tapping the row that is already highlighted activates it, by the same path
                    // as pressing FIRE.
                    if (Level.currentPage == touchRow) {
                           Level.currentPage = touchRow;
                           keyPressed(-5);
                       }
                    else {
                       Level.currentPage = touchRow;
                       // The highlight is placed level with the tapped row, 5 pixels below that
                       // row's top edge.
                       selectorY = (short) (((Level.currentPage - 1) * 40) + menuTop + 5);
                       repaint();
                    }
                }

                lastPointerY = (short) y;    ///Used in Changed Pointer
            }
        }
    }

    public final synchronized void pointerDragged(int x, int y) {
        if (!isDisposed) {
            // The delta is taken from the last point, so each drag event adds only the new motion
            // to what the threads have not applied yet.
            dragDelta = (short) (dragDelta + y - lastPointerY);
            lastPointerY = (short) y;
            startDragThread();
        }
    }

    public final synchronized void pointerReleased(int x, int y) {
        if (!isDisposed) {
            run();
            //////////// Setting Image Towards Up Position.
            if (menuTop > 5) {
                selectorY -= (menuTop - 5);
                menuTop = 5;
                thumbOffset = 0;
            }
            
            //////////// Setting Image Towards Down Position.
            else if (((menuImages[0].getHeight() > SplashCanvas.screenHeight) & (((menuTop + menuImages[0].getHeight()) < SplashCanvas.screenHeight)))) {
                short oldMenuTop = menuTop;
                // After a drag that went past the bottom, the list's bottom edge is aligned 20
                // pixels above the screen edge, which keeps the footer clear. The highlight moves
                // by the same amount.
                menuTop = (short) (SplashCanvas.screenHeight - menuImages[0].getHeight() - 20);
                selectorY += menuTop - oldMenuTop;
            }

            repaint();
        }
    }
}
