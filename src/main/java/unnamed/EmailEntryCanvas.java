/*
 * Collects an email address on a MIDP canvas from three sources: phone-keypad multi-tap, taps on
 * an on-screen QWERTY keyboard image, and shortcut zones that append '@', a domain or ".com".
 * paint draws the background, the bottom soft-key bar, a centred form with a text box and, when
 * GameCanvas2.showKeyboard is set, the keyboard; it runs layout() first whenever needLayout is
 * set. Key and pointer handlers both turn input into keyPressed codes: -5 confirms, -6 leaves and
 * -7 deletes. Confirming non-empty text calls SmsSender.sendAsync. Empty text opens a dialog that
 * reuses image slot 5, so dismissing it clears that slot and forces a new layout. While
 * GameCanvas.splashRunning is set, paint also steps a frame animation through repeated repaints.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shares state through statics: screen size, layoutMode and host come from SplashCanvas, the
 * keyboard flag from GameCanvas2, and the bar images from ResourceLoader. The typed text is copied
 * to PersianTextInput.currentText.
 */
public final class EmailEntryCanvas extends Canvas {
    /**
     * lastKey, cycleIndex and lastKeyTime drive multi-tap: pressing the same key again within 500
     * ms replaces the last character with the next one in that key's list instead of appending.
     */
    private int lastKey;
    private int cycleIndex;
    private long lastKeyTime;
    /**
     * The address being typed. It grows by appending and shrinks one character at a time from the
     * end.
     */
    public String text = "";
    /**
     * Vertical offset of the text's top edge inside the form, set by paint to 99 when layoutMode
     * is below 3 and to 130 otherwise.
     */
    public short textY;
    public SmsSender sender;
    /**
     * Slots: 0 delete button, 1 dialog's left button, 2 form, 3 and 4 keyboard-toggle icons, 5
     * keyboard or dialog frame, 6 dialog content, 7 current splash frame.
     */
    public Image[] images = new Image[8];
    /**
     * Index 0 holds the on-screen keyboard rows (digits, then the qwerty, asdf and zxcv rows),
     * addressed by keyRow and keyColumn. Index 1 holds, for each keypad digit 0 to 9, the
     * characters that multi-tap cycles through.
     */
    private final char[][][] keyTable = new char[][][]{{{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'}, {'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p'}, {'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', '.'}, {'z', 'x', 'c', 'v', 'b', 'n', 'm'}}, {{' ', '0'}, {'.', '@', '1', ',', '?', '!', '\"', '-', '(', ')', '/', ':', '_'}, {'a', 'b', 'c', '2'}, {'d', 'e', 'f', '3'}, {'g', 'h', 'i', '4'}, {'j', 'k', 'l', '5'}, {'m', 'n', 'o', '6'}, {'p', 'q', 'r', 's', '7'}, {'t', 'u', 'v', '8'}, {'w', 'x', 'y', 'z', '9'}}};

    /**
     * Loads the fixed images only; layout waits for the first paint because needLayout starts
     * true. A failed load prints its trace and skips every later load in the same try, leaving
     * those slots null.
     */
    public EmailEntryCanvas() {
        System.gc();
        // Cleared so paint does not animate unless other code sets the flag again.
        GameCanvas.splashRunning = false;
        this.text = "";
        this.sender = new SmsSender();
        try {
            // In state 6 the left soft key uses "/n/bk", the same image the dialog draws at its
            // left; otherwise it uses "/n/ak".
            if (ThumbnailCanvas.state == 6) {

                ResourceLoader.buttonImages[1] = Image.createImage("/n/bk");
            } else {
                ResourceLoader.buttonImages[1] = Image.createImage("/n/ak");
            }

            ResourceLoader.buttonImages[2] = Image.createImage("/n/mk");
            this.images[3] = Image.createImage("/n/y0");
            this.images[4] = Image.createImage("/n/ys");

            this.images[1] = Image.createImage("/n/bk");
            this.images[0] = Image.createImage("/n/ck");


            // Screens up to 320 pixels wide get the smaller form image; layout centres whichever
            // one was loaded.
            if (SplashCanvas.screenWidth <= 320) {
                this.images[2] = Image.createImage("/n/r");
            } else {
                this.images[2] = Image.createImage("/n/rn");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Centres the form image in slot 2 on the screen. When the keyboard is shown, it loads the
     * keyboard image for the current layoutMode if slot 5 is empty and places it. If the form
     * would overlap the keyboard, it pulls the form up so its bottom meets the keyboard top.
     */
    private void layout() {
        this.originY = (short) ((SplashCanvas.screenHeight - this.images[2].getHeight()) / 2);
        this.originX = (short) ((SplashCanvas.screenWidth - this.images[2].getWidth()) / 2);

        if (GameCanvas2.showKeyboard) {
            // Slot 5 is null at first and after a dialog is dismissed; a layoutMode outside 1 to 4
            // loads nothing here.
            if (this.images[5] == null) {
                try {
                    switch (SplashCanvas.layoutMode) {
                        case 1:
                        case 2: {
                            this.images[5] = Image.createImage("/n/es");
                            break;
                        }
                        case 3: {
                            this.images[5] = Image.createImage("/n/en");
                            break;
                        }
                        case 4: {
                            this.images[5] = Image.createImage("/n/eo");
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The keyboard sits 20 pixels above the bottom edge, directly on top of the soft-key
            // bar, and is centred horizontally.
            this.keyboardTop = (short) (SplashCanvas.screenHeight - this.images[5].getHeight() - 20);
            this.keyboardLeft = (short) ((SplashCanvas.screenWidth - this.images[5].getWidth()) / 2);

            // Example: screen height 320, form height 150 gives originY 85; a keyboard 140 high
            // gives keyboardTop 160. Because 85 + 150 = 235 is greater than 160, originY becomes
            // 85 - 75 = 10.
            if (this.originY + this.images[2].getHeight() > this.keyboardTop) {
                this.originY = (short) (this.originY - (this.originY + this.images[2].getHeight() - this.keyboardTop));
            }
        }
    }

    /**
     * Draws either the normal form or the dialog, depending on inDialog, then one step of the
     * splash animation if it is running.
     */
    public final void paint(Graphics g) {
        if (!this.inDialog) {

            // Cleared before drawing and set to text again at the end, so currentText holds the
            // address once a normal frame has been drawn.
            PersianTextInput.currentText = "";
            System.gc();
            // The previous paint ends with the clip narrowed to the toggle icon or the text box,
            // so the clip is reset to the whole screen first.
            g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);


            // Tiles the bar image every 60 pixels across the bottom 20-pixel strip; tileX serves
            // only as this loop's counter.
            this.tileX = 0;
            while (this.tileX < SplashCanvas.screenWidth) {
                g.drawImage(ResourceLoader.buttonImages[0], this.tileX, SplashCanvas.screenHeight - 20, 0);
                this.tileX = (short) (this.tileX + 60);
            }
            // The three soft-key images sit where pointerPressed looks for them: the centre button
            // confirms (-5), the right image deletes (-7) and the left image leaves (-6).
            g.drawImage(ResourceLoader.buttonImages[2], (SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2, this.getHeight() - 19, 0);
            g.drawImage(this.images[0], SplashCanvas.screenWidth - this.images[0].getWidth(), this.getHeight() - 19, 0);
            g.drawImage(ResourceLoader.buttonImages[1], 2, this.getHeight() - 19, 0);


            // Modes 1 and 2 get the single-column background, modes 3 and 4 the two-column one;
            // any other mode draws no background.
            switch (SplashCanvas.layoutMode) {
                case 1:
                case 2: {
                    EmailEntryCanvas.paintBackground(g);
                    break;
                }
                case 3:
                case 4: {
                    EmailEntryCanvas.paintWideBackground(g);
                }
            }
            // needLayout is set by the constructor, the keyboard toggle and dialog dismissal, so
            // positions are recomputed only after those changes.
            if (this.needLayout) {
                this.layout();
                this.needLayout = false;
            }

            g.drawImage(this.images[2], this.originX, this.originY, 0);
            if (GameCanvas2.showKeyboard) {
                g.drawImage(this.images[5], this.keyboardLeft, this.keyboardTop, 0);
                // The toggle icon is clipped to a 25 by 56 pixel top-left corner; pointerPressed
                // treats a slightly larger 28 by 60 box there as the toggle. Slot 4 is drawn while
                // the keyboard is shown, slot 3 while it is hidden.
                g.setClip(0, 0, 25, 56);
                g.drawImage(this.images[4], 0, 0, 0);
            } else {
                g.setClip(0, 0, 25, 56);
                g.drawImage(this.images[3], 0, 0, 0);
            }


            // The text box is a green rounded rectangle with a grey one inset by one pixel, at
            // fixed offsets inside the form; layoutMode below 3 uses the smaller sizes.
            g.setColor(175, 201, 24);
            if (SplashCanvas.layoutMode < 3) {
                g.setClip(this.originX + 9, this.originY + 95, 200, 26);
                g.fillRoundRect(this.originX + 9, this.originY + 95, 200, 26, 20, 20);
                g.setColor(232, 232, 232);
                g.setClip(this.originX + 10, this.originY + 96, 199, 24);
                g.fillRoundRect(this.originX + 10, this.originY + 96, 198, 24, 20, 20);
                this.textY = 99;
            } else {
                g.setClip(this.originX + 15, this.originY + 125, 265, 35);
                g.fillRoundRect(this.originX + 15, this.originY + 125, 265, 36, 20, 20);
                g.setColor(232, 232, 232);
                g.setClip(this.originX + 16, this.originY + 126, 264, 33);
                g.fillRoundRect(this.originX + 16, this.originY + 126, 263, 34, 20, 20);
                this.textY = 130;
            }
            // The clip is still the grey inner box, so text longer than the box is cut off at its
            // right edge instead of running across the form.
            g.setColor(10, 65, 104);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString(this.text, this.originX + 17, this.originY + this.textY, 0);

            PersianTextInput.currentText = this.text;
        } else {
            // Dialog view: slot 5 holds the frame loaded by confirm and slot 6 its content, drawn
            // 3 pixels right of and 29 pixels below the frame's corner.
            g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
            g.drawImage(this.images[5], (SplashCanvas.screenWidth - this.images[5].getWidth()) / 2, (SplashCanvas.screenHeight - this.images[5].getHeight()) / 2, 0);
            g.drawImage(this.images[6], (SplashCanvas.screenWidth - this.images[5].getWidth()) / 2 + 3, (SplashCanvas.screenHeight - this.images[5].getHeight()) / 2 + 29, 0);

            g.setColor(220, 220, 220);
            g.fillRoundRect(0, SplashCanvas.screenHeight - 21, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 2, 20, 20);

            g.drawImage(this.images[1], 2, this.getHeight() - 19, 0);
        }

        // Each paint while the splash runs loads frame animFrame by the name in
        // SplashCanvas.frameChars, waits 100 ms and requests another paint. Repeated repaints
        // therefore step animFrame from 1 up to 8.
        if (GameCanvas.splashRunning) {
            if (this.animFrame <= 7) {
                try {
                    this.images[7] = Image.createImage("/n/j" + SplashCanvas.frameChars[this.animFrame]);
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    System.out.println(" *** Image File -load wait2- not Found");
                }

                // Clipping to the frame's centred rectangle keeps the drawing from touching the
                // rest of the screen.
                g.setClip((this.getWidth() - this.images[7].getWidth()) / 2, (this.getHeight() - this.images[7].getHeight()) / 2, this.images[7].getWidth(), this.images[7].getHeight());
                g.drawImage(this.images[7], (this.getWidth() - this.images[7].getWidth()) / 2, (this.getHeight() - this.images[7].getHeight()) / 2, 0);
            }
            this.repaint();
            // At frame 8 nothing more is drawn: the last frame stays for 1800 ms, the splash
            // stops, and the main menu opens unless state is 6.
            if (this.animFrame == 8) {
                try {
                    Thread.sleep(1800L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                GameCanvas.splashRunning = false;
                if (ThumbnailCanvas.state != 6) {
                    SplashCanvas.host.showMainMenu();
                }
            }
            ++this.animFrame;
        }
    }

    /**
     * Draws the single-column background above the soft-key bar: backgroundImages[0] at the top
     * and, on screens taller than 320 pixels, backgroundImages[1] from y 320.
     */
    private static void paintBackground(Graphics g) {
        g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);

        g.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);

        if (SplashCanvas.screenHeight > 320) {
            g.drawImage(ResourceLoader.backgroundImages[1], 0, 320, 0);
        }
    }

    /**
     * Draws the wide background as images at x 0 and 240 in rows at y 0 and 320, adding a row at y
     * 640 only on screens taller than 640.
     */
    private static void paintWideBackground(Graphics g) {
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
     * Applies one key code. Delete and multi-tap edit text, -5 confirms and -6 leaves; while the
     * dialog is up, any code just closes it. pointerPressed reuses this method for its soft-key
     * and delete zones.
     */
    public final void keyPressed(int code) {
        // number is 0 to 9 for digit keys, -7 for delete and -1 otherwise.
        int number = EmailEntryCanvas.keyToDigit(code);
        if (!this.inDialog) {
            long now = System.currentTimeMillis();
            // With empty text, delete falls to the else branch, where its keyToDigit value -7 is
            // negative and appends nothing.
            if (code == -7 & !this.text.equals("")) {
                if (!this.text.equals("")) {
                    this.text = this.text.substring(0, this.text.length() - 1);
                }
            } else {
                if (number >= 0) {
                    // Example: three quick presses of '2' give 'a', then 'b', then 'c'. A fourth
                    // gives '2' and wraps cycleIndex to 0, so a fifth gives 'a' again.
                    if (code == this.lastKey && now - this.lastKeyTime < 500L) {
                        this.text = this.text.substring(0, this.text.length() - 1);
                        this.text = this.text + this.keyTable[1][number][this.cycleIndex];
                        ++this.cycleIndex;
                    } else {
                        this.text = this.text + this.keyTable[1][number][0];
                        this.cycleIndex = 1;
                    }
                    // Keeps cycleIndex inside the key's list, e.g. 4 for key 2's four entries
                    // wraps to 0.
                    if (this.cycleIndex >= this.keyTable[1][number].length) {
                        this.cycleIndex = 0;
                    }
                }
                // Every key reaching this branch becomes lastKey, so pressing a different key in
                // between starts a new character.
                this.lastKey = code;
                this.lastKeyTime = System.currentTimeMillis();
            }
            // -5 and -6 map to -1 in keyToDigit, so they change no text before being handled here.
            if (code == -5) {
                this.confirm();
            } else if (code == -6) {
                EmailEntryCanvas.goNext();
            }
        } else {
            // Any key only dismisses the dialog; the key itself is not processed. The dialog took
            // the keyboard's slot, so the keyboard is loaded and laid out again.
            this.inDialog = false;
            this.images[5] = null;
            this.needLayout = true;
            this.repaint();
        }
        this.repaint();
    }

    /**
     * The right soft key leaves this screen. In state 6 it sets Level.subPage to 1 and shows the
     * text page; otherwise it returns to the main menu.
     */
    private static void goNext() {
        if (ThumbnailCanvas.state == 6) {
            Level.subPage = 1;

            SplashCanvas.host.showTextPage();
        } else {
            SplashCanvas.host.showMainMenu();
        }
    }

    /**
     * Non-empty text goes to the sender built in the constructor; sendAsync takes no arguments
     * here. Empty text loads the dialog into slots 5 and 6, replacing the keyboard image in slot
     * 5. It then sets inDialog so paint and input switch to the dialog.
     */
    private void confirm() {
        if (!this.text.equals("")) {
            this.sender.sendAsync();
        } else {
            try {
                this.images[5] = Image.createImage("/n/rp");
                this.images[6] = Image.createImage("/n/rs");
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.inDialog = true;
            this.repaint();
        }
    }

    /**
     * Maps a tap to the same codes the keys use: the bottom bar to soft keys, the top-left corner
     * to the keyboard toggle, the keyboard image to characters or shortcuts, and part of the form
     * to confirm.
     */
    public final void pointerPressed(int x, int y) {
        // The bottom 21 pixels are the soft-key bar. The centre button, widened by 5 pixels on
        // each side, is tested first, then the left and right edges, each 10 pixels wider than its
        // image.
        if (y > this.getHeight() - 21) {

            if (x > (SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2 - 5 & x < (SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2 + ResourceLoader.buttonImages[2].getWidth() + 5) {
                this.keyPressed(-5);
                return;
            }
            if (x < ResourceLoader.buttonImages[1].getWidth() + 10) {
                this.keyPressed(-6);
                return;
            }
            if (x > SplashCanvas.screenWidth - this.images[0].getWidth() - 10) {
                this.keyPressed(-7);
                return;
            }
            return;
        }
        if (!this.inDialog) {
            //keyboard toggle
            if (x < 28 & y > 0 & y < 60) {
                if (GameCanvas2.showKeyboard) {
                    GameCanvas2.showKeyboard = false;
                } else {
                    GameCanvas2.showKeyboard = true;
                }
                this.needLayout = true;
                this.repaint();
                return;
            }
            //key areas
            if (GameCanvas2.showKeyboard && (y < SplashCanvas.screenHeight - 20 & y > this.keyboardTop & x > this.keyboardLeft & x < this.keyboardLeft + this.images[5].getWidth())) {
                if (SplashCanvas.layoutMode <= 2) {
                    // Rows are 32 pixels high. Example: a tap 70 pixels below keyboardTop and 50
                    // right of keyboardLeft gives row 2 and column 50 / 24 = 2, appending
                    // keyTable[0][2][2], 'd'.
                    this.keyRow = (short) ((y - this.keyboardTop) / 32);
                    switch (this.keyRow) {
                        case 0:
                        case 2: {
                            this.keyColumn = (short) ((x - this.keyboardLeft) / 24);
                            break;
                        }
                        case 1: {
                            // Row 1 is shifted 5 pixels and uses 23-pixel keys; integer division
                            // rounds toward zero, so taps in those first 5 pixels still give
                            // column 0.
                            this.keyColumn = (short) ((x - this.keyboardLeft - 5) / 23);
                            break;
                        }
                        case 3: {
                            // Row 3 has '.' in its first 36 pixels and delete past 204; between
                            // them, 24-pixel keys start at 36. For example, x offset 100 gives
                            // (100 - 36) / 24 = 2, which is 'c'.
                            if (x - this.keyboardLeft < 36) {
                                this.text += '.';
                                this.repaint();
                                return;
                            } else if (x - this.keyboardLeft > 204) {
                                this.keyPressed(-7);
                                return;
                            } else {
                                this.keyColumn = (short) ((x - this.keyboardLeft - 36) / 24);
                            }
                            break;
                        }
                        case 4: {
                            // Row 4 compares x relative to keyboardLeft, as rows 0 to 3 do. Its
                            // zones are '@', "@Gmail.com", "@Yahoo.com", a confirm area on the
                            // left and ".com" on the right.
                            if (x - this.keyboardLeft > 76 & x - this.keyboardLeft < 131) {
                                this.text = this.text + '@';
                                this.repaint();
                                return;
                            } else if (x - this.keyboardLeft > 131 & x - this.keyboardLeft < 167) {
                                this.text = this.text + "@Gmail.com";
                                this.repaint();
                                return;
                            } else if (x - this.keyboardLeft > 167 & x - this.keyboardLeft < 204) {
                                this.text = this.text + "@Yahoo.com";
                                this.repaint();
                                return;
                            } else if (x - this.keyboardLeft < 76) {
                                this.keyPressed(-5);
                                break;
                            } else if (x - this.keyboardLeft > 204) {
                                this.text = this.text + ".com";
                                this.repaint();
                                return;
                            }
                        }
                    }
                } else if (SplashCanvas.layoutMode == 3) {
                    // The same grid for layoutMode 3, with 44-pixel rows, 33-pixel keys, and row 1
                    // shifted 7 pixels with 32-pixel keys.
                    this.keyRow = (short) ((y - this.keyboardTop) / 44);
                    switch (this.keyRow) {
                        case 0:
                        case 2: {
                            this.keyColumn = (short) ((x - this.keyboardLeft) / 33);
                            break;
                        }
                        case 1: {
                            this.keyColumn = (short) ((x - this.keyboardLeft - 7) / 32);
                            break;
                        }
                        case 3: {
                            // Row 3 here has '.' below 50 and delete above 280, with 32-pixel keys
                            // starting at 50.
                            if (x - this.keyboardLeft < 50) {
                                this.text += '.';
                                this.repaint();
                                return;
                            } else if (x - this.keyboardLeft > 280) {
                                this.keyPressed(-7);
                                return;
                            } else {
                                this.keyColumn = (short) ((x - this.keyboardLeft - 50) / 32);
                            }
                            break;
                        }
                        case 4: {
                            // The same five zones as the smaller layout, with boundaries at 105,
                            // 180, 230 and 280. A tap exactly on a boundary matches no zone and
                            // adds nothing.
                            if (x - this.keyboardLeft > 105 & x - this.keyboardLeft < 180) {
                                this.text = this.text + '@';
                                this.repaint();
                                return;
                            } else if (x - this.keyboardLeft > 180 & x - this.keyboardLeft < 230) {
                                this.text = this.text + "@Gmail.com";
                                this.repaint();
                                return;
                            } else if (x - this.keyboardLeft > 230 & x - this.keyboardLeft < 280) {
                                this.text = this.text + "@Yahoo.com";
                                this.repaint();
                                return;
                            } else if (x - this.keyboardLeft < 105) {
                                this.keyPressed(-5);
                                break;
                            } else if (x - this.keyboardLeft > 280) {
                                this.text = this.text + ".com";
                                this.repaint();
                                return;
                            }
                        }
                    }
                } else if (SplashCanvas.layoutMode == 4) {
                    // The grid for layoutMode 4 uses 53-pixel rows, 40-pixel keys, and row 1
                    // shifted 6 pixels with 39-pixel keys. Row 3 has '.' below 61 and delete above
                    // 340.
                    this.keyRow = (short) ((y - this.keyboardTop) / 53);
                    switch (this.keyRow) {
                        case 0:
                        case 2: {
                            this.keyColumn = (short) ((x - this.keyboardLeft) / 40);
                            break;
                        }
                        case 1: {
                            this.keyColumn = (short) ((x - this.keyboardLeft - 6) / 39);
                            break;
                        }
                        case 3: {
                            if (x - this.keyboardLeft < 61) {
                                this.text += '.';
                                this.repaint();
                                return;
                            } else if (x - this.keyboardLeft > 340) {
                                this.keyPressed(-7);
                                return;
                            } else {
                                this.keyColumn = (short) ((x - this.keyboardLeft - 61) / 39);
                            }
                            break;
                        }
                        case 4: {
                            // Row 4 zones here are bounded at 127, 217, 278 and 340.
                            if (x - this.keyboardLeft > 127 & x - this.keyboardLeft < 217) {
                                this.text = this.text + '@';
                                this.repaint();
                                return;
                            } else if (x - this.keyboardLeft > 217 & x - this.keyboardLeft < 278) {
                                this.text = this.text + "@Gmail.com";
                                this.repaint();
                                return;
                            } else if (x - this.keyboardLeft > 278 & x - this.keyboardLeft < 340) {
                                this.text = this.text + "@Yahoo.com";
                                this.repaint();
                                return;
                            } else if (x - this.keyboardLeft < 127) {
                                this.keyPressed(-5);
                                break;
                            } else if (x - this.keyboardLeft > 340) {
                                this.text = this.text + ".com";
                                this.repaint();
                                return;
                            }
                        }
                    }
                }
                // Row 4 either returns or breaks with keyRow still 4, so only rows 0 to 3 append a
                // table character here, and only where the row has a key at keyColumn.
                if (this.keyRow < 4 && this.keyColumn < this.keyTable[0][this.keyRow].length) {
                    this.text = this.text + this.keyTable[0][this.keyRow][this.keyColumn];
                }
                this.repaint();
            }
            // The form's button area also confirms, and it is checked even after a keyboard tap.
            // It lies 125 to 150 pixels below originY and 10 to 110 right of originX in modes up
            // to 2, and 165 to 210 and 10 to 155 otherwise.
            if (SplashCanvas.layoutMode <= 2) {
                if (y > this.originY + 125 & y < this.originY + 150 & x > this.originX + 10 & x < this.originX + 110) {
                    this.keyPressed(-5);
                    return;
                }
            } else if (y > this.originY + 165 & y < this.originY + 210 & x > this.originX + 10 & x < this.originX + 155) {
                this.keyPressed(-5);
                return;
            }
        } else {
            // In the dialog, any tap outside the bottom bar sends -6, whose dialog branch in
            // keyPressed just closes it.
            this.keyPressed(-6);
        }
    }

    /**
     * Turns the key codes for the characters '0' to '9' into 0 to 9, the indexes of keyTable[1].
     * -7 is returned unchanged and every other code gives -1.
     */
    private static int keyToDigit(int keyCode) {
        switch (keyCode) {
            case '0': {
                return 0;
            }
            case '1': {
                return 1;
            }
            case '2': {
                return 2;
            }
            case '3': {
                return 3;
            }
            case '4': {
                return 4;
            }
            case '5': {
                return 5;
            }
            case '6': {
                return 6;
            }
            case '7': {
                return 7;
            }
            case '8': {
                return 8;
            }
            case '9': {
                return 9;
            }
            case -7: {
                return -7;

            }
        }
        return -1;
    }

    public short tileX;
    /**
     * Starts true so the first paint runs layout once the form image and screen size are
     * available.
     */
    public boolean needLayout = true;
    /**
     * Switches both paint and keyPressed to dialog handling; set by confirm and cleared by the
     * next key or tap.
     */
    public boolean inDialog = false;
    /**
     * Set by layout and read by paint and by the tap-to-key mapping in pointerPressed.
     */
    public short keyboardTop;
    public short keyboardLeft;
    /**
     * Top-left corner of the form; layout may move it above centre to clear the keyboard.
     */
    public short originY;
    public short originX;
    /**
     * The keyboard cell of the last tap. In row 4 keyColumn keeps its old value, but it is not
     * read then because keyRow is 4.
     */
    public short keyColumn;
    public short keyRow;
    /**
     * Starts at 1, so splash frames 1 to 7 are drawn before the final pause at 8.
     */
    public short animFrame = 1;
}
