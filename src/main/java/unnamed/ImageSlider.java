/*
 * Shows fifteen page images, loaded from "/le/<page>.jpg", and slides from one to the next when
 * left or right is pressed or the screen is swiped. keyPressed picks the direction, and nextPage
 * or previousPage parks the new page just off screen and records targetX. startAnimation then
 * starts a thread in run, which moves imageX and prevX while paint, called through repaint, draws
 * from those same fields. keyPressed, run and exitToMenu share the object's monitor, and the
 * sliding flag with notifyAll makes keys queue behind a running slide. Once exitToMenu sets
 * closing, paint and the pointer handlers do nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSlider extends Canvas implements Runnable {

    /**
     * Scratch counter used by the tile loop in drawBackground, both slide loops in run and the
     * clearing loop in exitToMenu.
     */
    public short scrollX;
    /**
     * Kept between 1 and 15 by the bounds checks in nextPage and previousPage.
     */
    public short page = 1;
    public Image[] barImages = new Image[3];
    /**
     * Slot 0 holds the page now shown and slot 1 the page being slid away; nextPage and
     * previousPage copy 0 into 1 before loading.
     */
    public Image[] pageImages = new Image[2];
    public boolean firstPaint = true;
    /**
     * Set by pointerDragged so that pointerReleased can tell a swipe from a plain tap.
     */
    public boolean dragging = false;
    public boolean closing = false;

    public ImageSlider() {
        System.gc();
        try {
            ResourceLoader.buttonImages[1] = Image.createImage("/n/bk");
            barImages[0] = Image.createImage("/n/gnu");
            barImages[1] = Image.createImage("/n/bgp");
            barImages[2] = Image.createImage("/n/nxgp");
            // Only page 1 is loaded here; later pages are loaded one at a time as the user turns.
            pageImages[0] = Image.createImage("/le/1.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        navX = (short) (SplashCanvas.screenHeight - 55);
    }

    private void drawBackground(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);

        // The first page's centred position is computed only here, on the first paint; later pages
        // get theirs from nextPage, previousPage and run.
        imageX = (short) ((SplashCanvas.screenWidth - pageImages[0].getWidth()) / 2);
        imageY = (short) ((SplashCanvas.screenHeight - pageImages[0].getHeight()) / 2);

        // Tiles the strip image every 60 px along the bottom 20 px; a 240-px screen gets tiles at
        // x 0, 60, 120 and 180.
        for (scrollX = 0; scrollX < SplashCanvas.screenWidth; scrollX += 60) {
            g.drawImage(ResourceLoader.buttonImages[0], scrollX, SplashCanvas.screenHeight - 20, 0);
        }

        g.drawImage(ResourceLoader.buttonImages[1], 2, getHeight() - 19, 0);
    }

    public void paint(Graphics g) {
        if (!closing) {
            // The white fill, bottom strip and back button are drawn once, because both backdrops
            // clip to screenHeight - 20 and never touch the strip.
            if (firstPaint) {
                System.gc();
                drawBackground(g);
                firstPaint = false;
            }
            System.gc();
            // Modes 1 and 2 get the one-column backdrop and modes 3 and 4 the two-column one; any
            // other mode paints no backdrop behind the pages.
            switch (SplashCanvas.layoutMode) {
                case 1:
                case 2:
                    drawSmallBackdrop(g);
                    break;

                case 3:
                case 4:
                    drawLargeBackdrop(g);
                    break;
            }
            g.drawImage(pageImages[0], imageX, imageY, 0);

            // On page 1 the outgoing page is drawn only when the last move was RIGHT, that is,
            // when coming back from page 2.
            if (page > 1 | lastAction == Canvas.RIGHT) {
                g.drawImage(pageImages[1], prevX, prevY, 0);
            }

            g.drawImage(barImages[0], (SplashCanvas.screenWidth - barImages[0].getWidth()) / 2, 0, 0);
            // Limits the counter text and arrows to a 25-px strip that starts at the bar's left
            // edge.
            g.setClip((SplashCanvas.screenWidth - barImages[0].getWidth()) / 2, 0, ((SplashCanvas.screenWidth - barImages[0].getWidth()) / 2) + 120, 25);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // Two-digit page numbers start 4 px further left so the wider text stays near the
            // centre.
            if (page < 10) {
                g.drawString(page + " / 15", SplashCanvas.screenWidth / 2 - 16, 3, 0);
            } else {
                g.drawString(page + " / 15", (SplashCanvas.screenWidth / 2) - 20, 3, 0);
            }
            // The barImages[1] arrow shows while a next page exists and the barImages[2] arrow, 28
            // px in from the bar's right end, while a previous one exists.
            if (page < 15) g.drawImage(barImages[1], ((SplashCanvas.screenWidth - barImages[0].getWidth()) / 2) + 14, 4, 0);
            if (page > 1) g.drawImage(barImages[2], ((SplashCanvas.screenWidth - barImages[0].getWidth()) / 2) + barImages[0].getWidth() - 28, 4, 0);
        }
    }

    /**
     * Lays 240 by 320 backdrop tiles in two columns and two rows, with a third row when the screen
     * is taller than 640 px.
     */
    private static void drawLargeBackdrop(Graphics g) {
        g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
        g.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
        g.drawImage(ResourceLoader.backgroundImages[1], 240, 0, 0);
        g.drawImage(ResourceLoader.backgroundImages[2], 0, 320, 0);
        g.drawImage(ResourceLoader.backgroundImages[3], 240, 320, 0);
        if (SplashCanvas.screenHeight > 640) {
            g.drawImage(ResourceLoader.backgroundImages[4], 0, 640, 0);
            g.drawImage(ResourceLoader.backgroundImages[5], 240, 640, 0);
        }
    }

    /**
     * One-column version: a tile at the top and a second one 320 px down on screens taller than
     * 320 px.
     */
    private static void drawSmallBackdrop(Graphics g) {
        g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
        g.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
        if (SplashCanvas.screenHeight > 320) {
            g.drawImage(ResourceLoader.backgroundImages[1], 0, 320, 0);
        }
    }

    /**
     * Game action of the last key; it also tells run which way to slide.
     */
    public int lastAction;

    public synchronized void keyPressed(int key) {
        // A key waits for a running slide to end, so every slide starts from a centred page.
        while (sliding & !closing) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        lastAction = getGameAction(key);
        if (lastAction == Canvas.LEFT) {
            nextPage();
        }
        if (lastAction == Canvas.RIGHT) {
            previousPage();
        }
        // Raw code -6 leaves the viewer whatever game action it maps to.
        if (key == -6) {
            exitToMenu();
        }
        System.gc();
    }
    /**
     * Position of the outgoing page, shifted together with imageX during a slide.
     */
    public short prevX;
    public short prevY;

    private void nextPage() {
        if (page < 15) {
            pageImages[1] = pageImages[0];
            prevX = imageX;
            prevY = imageY;
            // pageImages[0] still holds the old page here, so the test and the offset use its
            // width; a 300-px page at x -30 puts the new page at x 280.
            if (pageImages[0].getWidth() > SplashCanvas.screenWidth) {
                imageX = (short) (prevX + (pageImages[0].getWidth() + 10));
            } else {
                imageX = (short) getWidth();
            }
            // run starts counting from targetX toward the centred x.
            targetX = imageX;
            page++;
            try {
                // On IOException slot 0 keeps the old page, so the same picture slides in under
                // the new number.
                pageImages[0] = Image.createImage("/le/" + page + ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            navX -= 36;
            // Centres the page above the 20-px strip; in mode 2 a page reaching past y 315 is
            // lifted so that it ends at 310, and on a 640-px screen a 300-px page moves from y 160
            // to y 10.
            imageY = (short) ((SplashCanvas.screenHeight - pageImages[0].getHeight() - 20) / 2);
            if (SplashCanvas.layoutMode == 2 & imageY + pageImages[0].getHeight() > 315) {
                imageY = (short) (310 - pageImages[0].getHeight());
            }
            startAnimation();
        }
    }

    private void previousPage() {
        if (page > 1) {
            pageImages[1] = pageImages[0];
            prevX = imageX;
            prevY = imageY;
            page--;
            try {
                pageImages[0] = Image.createImage("/le/" + page + ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The new page is loaded first because its own width places it; a 200-px page beside
            // an old page that fits the screen starts at x -200.
            if (pageImages[1].getWidth() > SplashCanvas.screenWidth) {
                imageX = (short) (prevX - pageImages[0].getWidth() - 10);
            } else {
                imageX = (short) (0 - pageImages[0].getWidth());
            }
            targetX = imageX;
            navX += 36;
            imageY = (short) ((SplashCanvas.screenHeight - pageImages[0].getHeight() - 20) / 2);
            if (SplashCanvas.layoutMode == 2 & imageY + pageImages[0].getHeight() > 315) {
                imageY = (short) (310 - pageImages[0].getHeight());
            }
            startAnimation();
        }
    }

    /**
     * Clears both page slots and all three bar images before the main menu is shown.
     */
    private synchronized void exitToMenu() {
        closing = true;
        for (scrollX = 0; scrollX < 2; scrollX++) {
            barImages[scrollX] = null;
            pageImages[scrollX] = null;
        }
        barImages[2] = null;
        SplashCanvas.host.showMainMenu();
    }

    public void keyRepeated(int key) {
        keyPressed(key);
    }
    public short navX;
    public short imageX;
    public short imageY;
    public short targetX;

    /**
     * Set before the thread starts and cleared only at the end of run.
     */
    public boolean sliding = false;

    /**
     * Each turn starts a new thread; its run can enter the monitor only after the keyPressed that
     * called this returns.
     */
    private void startAnimation() {
        sliding = true;
        new Thread(this).start();
    }

    /**
     * The loop steps both images 10 pixels at a time until the new page reaches its centred x. The
     * old page is then snapped fully off screen. Leaving the screen waits for a running slide, and
     * a slide that starts after leaving does nothing.
     */
    public synchronized void run() {
        if (closing) {
            return;
        }
        if (lastAction == Canvas.LEFT) {
            scrollX = targetX;
            // With a 240-px screen and a 200-px page the centre is 20, and 22 steps take scrollX
            // from 240 to 20; if the distance isn't a multiple of 10, the last step passes the
            // centre by up to 9 px.
            while (scrollX > ((SplashCanvas.screenWidth - pageImages[0].getWidth()) / 2)) {
                imageX -= 10;
                prevX -= 10;
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                repaint();
                scrollX -= 10;
            }
            // If the steps left part of the outgoing page on screen, it is moved 10 px past the
            // left edge.
            if (prevX > 0 - pageImages[1].getWidth()) {
                prevX = (short) (0 - pageImages[1].getWidth() - 10);
                repaint();
            }
        }
        if (lastAction == Canvas.RIGHT) {
            scrollX = targetX;
            // Mirrors the LEFT branch: the new page starts left of the screen and both images move
            // right.
            while (scrollX < ((SplashCanvas.screenWidth - pageImages[0].getWidth()) / 2)) {
                imageX += 10;
                prevX += 10;
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                repaint();
                scrollX += 10;
            }
            if (prevX < getWidth()) {
                prevX = (short) (getWidth() + 10);
                repaint();
            }
        }
        // Cleared whatever lastAction was, so any key waiting in keyPressed resumes.
        sliding = false;
        notifyAll();
    }
    public int pressX = -1;
    public int lastDragX = -1;

    public void pointerPressed(int x, int y) {
        if (!closing) {
            // A tap in the bottom 29 px, no more than 5 px past the back button's width, leaves
            // the viewer.
            if (y > getHeight() - 29 & x < ResourceLoader.buttonImages[1].getWidth() + 5) {
                exitToMenu();
                return;
            }
            pressX = x;
        }
    }

    public void pointerReleased(int x, int y) {
        if (!closing) {
            if (dragging) {
                // A release counts as a swipe only when the last drag point lies 8 or more pixels
                // from pressX.
                boolean dragLeft = lastDragX > pressX & pressX - lastDragX <= -8;
                // The swipe goes through keyPressed as code -4 or -3, so it passes through
                // getGameAction and waits for a running slide just as a key does.
                if (dragLeft) {
                    keyPressed(-4);
                }

                boolean dragRight = lastDragX < pressX & pressX - lastDragX >= 8;
                if (dragRight) {
                    keyPressed(-3);
                }
                dragging = false;
            }
        }
    }

    public void pointerDragged(int x, int y) {
        if (!closing) {
            dragging = true;
            // Only the last x counts, so a drag that ends near pressX is not a swipe.
            lastDragX = x;
        }
    }
}
