/*
 * Shows a full-screen text-entry screen made of a backdrop chosen by SplashCanvas.layoutMode, a
 * bottom bar with three buttons, an optional touch keyboard image and a text panel drawn by
 * PersianTextInput. paint calls drawScreen first, because drawScreen computes the panel bounds and
 * the keyboard position that drawPanel and pointerPressed then read. Keys go to sending, a layout
 * toggle, the main menu or textInput.handleKey. Taps on the bar are turned into those key codes,
 * and taps on the keyboard append characters from letterGrid to textInput.typedText. While
 * PersianTextInput.showSplash is set, the first key or tap only clears it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas2 extends Canvas {
    /**
     * Loads the left and centre bar buttons into the shared ResourceLoader.buttonImages slots 1
     * and 2, and the right button into softKeyImages[0]. The keyboard image in softKeyImages[1] is
     * loaded later, the first time the keyboard is drawn.
     */
    public GameCanvas2() {
        System.gc();
        this.setFullScreenMode(true);
        this.textInput = new PersianTextInput();
        this.sender = new SmsSender();

        try {
            ResourceLoader.buttonImages[1] = Image.createImage("/n/bk");
            ResourceLoader.buttonImages[2] = Image.createImage("/n/sdk");
            this.softKeyImages[0] = Image.createImage("/n/ck");
        } catch (final IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Characters typed by the touch keyboard, indexed [row][column] as pointerPressed computes
     * them from the tap position. Rows 0 to 2 hold 10 characters and row 3 holds 8. The keyboard's
     * fifth row (the -5 key, space and newline) has no entry here.
     */
    private final char[][] letterGrid = new char[][]{{')', '(', '؟', '-', '.', 'ج', 'چ', 'گ', 'ژ', 'پ'}, {'ض', 'ص', 'ث', 'ق', 'ف', 'غ', 'ع', 'ه', 'خ', 'ح'}, {'ش', 'س', 'ی', 'ب', 'ل', 'ا', 'ت', 'ن', 'م', 'ک'}, {'ظ', 'ط', 'ز', 'ر', 'ذ', 'د', 'ی', 'و'}};
    /**
     * Toggled by the strip at the left edge. drawScreen reads it to decide whether to draw the
     * keyboard and how tall to make the panel, and pointerPressed reads it to decide whether a tap
     * can hit the keyboard.
     */
    public static boolean showKeyboard = false;
    public static short panelTop;
    public static short panelHeight;
    public SmsSender sender;
    public PersianTextInput textInput;
    public Image[] softKeyImages = new Image[2];
    /**
     * Top-left corner of the keyboard image, set by drawScreen. pointerPressed uses it as the
     * origin for its row and column arithmetic, so taps are decoded against the last painted
     * position.
     */
    public short keyboardX;
    public short keyboardY;
    public short panelLeft;
    public short panelRight;
    public short selectedColumn;
    public short selectedRow;
    public short tileX;

    /**
     * Paints the white background, the 20-pixel bar at the bottom, the backdrop and, if shown, the
     * keyboard. It leaves the panel bounds in panelTop, panelHeight, panelLeft and panelRight for
     * paint. The bar is painted before the backdrop, and the backdrop methods clip to the area
     * above the bar so the bar stays visible.
     */
    private void drawScreen(final Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
        this.tileX = 0;

        while (this.tileX < SplashCanvas.screenWidth) {
            graphics.drawImage(ResourceLoader.buttonImages[0], this.tileX, SplashCanvas.screenHeight - 20, 0);
            this.tileX += 60;
        }

        graphics.drawImage(ResourceLoader.buttonImages[1], 2, this.getHeight() - 19, 0);
        graphics.drawImage(ResourceLoader.buttonImages[2], (SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2, this.getHeight() - 19, 0);
        graphics.drawImage(this.softKeyImages[0], SplashCanvas.screenWidth - this.softKeyImages[0].getWidth(), this.getHeight() - 19, 0);
        // Layout modes 1 and 2 use the one-column backdrop and modes 3 and 4 the two-column one;
        // any other mode draws no backdrop.
        switch (SplashCanvas.layoutMode) {
            case 1:
            case 2:
                drawSmallBackdrop(graphics);
                break;
            case 3:
            case 4:
                drawLargeBackdrop(graphics);
        }

        graphics.setColor(241, 252, 194);
        if (showKeyboard) {
            // Loaded once for the layout mode current at that moment, then reused from
            // softKeyImages[1] on every later paint.
            if (this.softKeyImages[1] == null) {
                try {
                    switch (SplashCanvas.layoutMode) {
                        case 1:
                        case 2:
                            this.softKeyImages[1] = Image.createImage("/n/ks");
                            break;
                        case 3:
                            this.softKeyImages[1] = Image.createImage("/n/kn");
                            break;
                        case 4:
                            this.softKeyImages[1] = Image.createImage("/n/ko");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Centres the keyboard and rests it on the bar. For example, a 320-high screen with a
            // 160-high keyboard gives keyboardY = 320 - 160 - 20 = 140.
            this.keyboardY = (short) (SplashCanvas.screenHeight - this.softKeyImages[1].getHeight() - 20);
            this.keyboardX = (short) ((SplashCanvas.screenWidth - this.softKeyImages[1].getWidth()) / 2);
            graphics.drawImage(this.softKeyImages[1], this.keyboardX, this.keyboardY, 0);
            // Screens up to 320 high start the panel at the very top to gain room. Taller screens
            // keep a 20-pixel top margin and take it off the height. In the 320 example,
            // panelHeight is 140, so the panel ends at the keyboard's top edge.
            if (SplashCanvas.screenHeight <= 320) {
                panelTop = (short) (0 - this.textInput.scrollOffset);
                this.panelLeft = 10;
                this.panelRight = (short) (SplashCanvas.screenWidth - this.panelLeft);
                panelHeight = (short) (SplashCanvas.screenHeight - this.softKeyImages[1].getHeight() - 20);
            } else {
                panelTop = (short) (20 - this.textInput.scrollOffset);
                this.panelLeft = 10;
                this.panelRight = (short) (SplashCanvas.screenWidth - this.panelLeft);
                panelHeight = (short) (SplashCanvas.screenHeight - this.softKeyImages[1].getHeight() - 40);
            }
        } else {
            // Without the keyboard the panel runs from y 20 to 30 pixels above the screen bottom,
            // which leaves 10 pixels above the bar.
            panelTop = (short) (20 - this.textInput.scrollOffset);
            this.panelLeft = 10;
            this.panelRight = (short) (SplashCanvas.screenWidth - this.panelLeft);
            panelHeight = (short) (SplashCanvas.screenHeight - 50);
        }

    }

    /**
     * Requests garbage collection, then draws in dependency order: drawScreen sets the bounds that
     * drawPanel uses.
     */
    public final void paint(final Graphics graphics) {
        System.gc();
        this.drawScreen(graphics);
        this.textInput.drawPanel(graphics, this.panelRight, panelHeight, panelTop, this.panelLeft);
    }

    /**
     * Draws background tile 0 at the origin and, on screens taller than 320, tile 1 from y 320
     * down.
     */
    private static void drawSmallBackdrop(final Graphics graphics) {
        graphics.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
        graphics.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
        if (SplashCanvas.screenHeight > 320) {
            graphics.drawImage(ResourceLoader.backgroundImages[1], 0, 320, 0);
        }

    }

    /**
     * Lays the tiles on a grid of 240 by 320 cells: tiles 0 and 1 form the first row, 2 and 3 the
     * second, and 4 and 5 a third row that is drawn only on screens taller than 640.
     */
    private static void drawLargeBackdrop(final Graphics graphics) {
        graphics.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
        graphics.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
        graphics.drawImage(ResourceLoader.backgroundImages[1], 240, 0, 0);
        graphics.drawImage(ResourceLoader.backgroundImages[2], 0, 320, 0);
        graphics.drawImage(ResourceLoader.backgroundImages[3], 240, 320, 0);
        if (SplashCanvas.screenHeight > 640) {
            graphics.drawImage(ResourceLoader.backgroundImages[4], 0, 640, 0);
            graphics.drawImage(ResourceLoader.backgroundImages[5], 240, 640, 0);
        }

    }

    /**
     * While the splash shows, any key only clears it. Otherwise FIRE sends, unless it came from
     * key 5, which goes to handleKey like any other key. # flips PersianTextInput.layout between 0
     * and 1, and -6 opens the main menu. Every path repaints.
     */
    public final void keyPressed(final int keyCode) {
        final int gameAction = this.getGameAction(keyCode);
        if (!PersianTextInput.showSplash) {
            if ((gameAction == Canvas.FIRE) & (keyCode != Canvas.KEY_NUM5)) {
                this.sender.sendAsync();
            } else if (keyCode == Canvas.KEY_POUND) {
                if (PersianTextInput.layout == 0) {
                    PersianTextInput.layout = 1;
                } else {
                    PersianTextInput.layout = 0;
                }
            } else if (keyCode == -6) {
                SplashCanvas.host.showMainMenu();
            } else {
                this.textInput.handleKey(keyCode, this);
            }
        } else {
            PersianTextInput.showSplash = false;
        }

        this.repaint();
    }

    /**
     * Taps on the bar become key codes, taps on the left strip toggle the keyboard and taps on the
     * keyboard type. Other taps return without repainting.
     */
    public final void pointerPressed(final int x, final int y) {
        if (PersianTextInput.showSplash) {
            PersianTextInput.showSplash = false;
        } else {
            // The centre button is tested first, with 5 pixels of slack on each side, so it wins
            // where it overlaps a side button. The left button sends -6, and the right sends -7,
            // which ends in textInput.handleKey.
            if (y > this.getHeight() - 21) {
                if ((x > (SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2 - 5) & (x < (SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2 + ResourceLoader.buttonImages[2].getWidth() + 5)) {
                    this.keyPressed(-5);
                    return;
                }

                if (x < ResourceLoader.buttonImages[1].getWidth() + 10) {
                    this.keyPressed(-6);
                    return;
                }

                if (x > SplashCanvas.screenWidth - this.softKeyImages[0].getWidth() - 10) {
                    this.keyPressed(-7);
                    return;
                }

                return;
            } else {
                // A strip 34 pixels wide just above the vertical middle toggles the keyboard. On a
                // 320-high screen it covers y 86 to 154.
                if (x < 34 & (y > SplashCanvas.screenHeight / 2 - 75) & (y < SplashCanvas.screenHeight / 2 - 5)) {
                    if (showKeyboard) {
                        showKeyboard = false;
                    } else {
                        showKeyboard = true;
                    }

                    this.repaint();
                    return;
                }

                // Only taps inside the keyboard image and above the bar count. Each layout mode
                // below has its own row height and key widths.
                if (showKeyboard && (y < SplashCanvas.screenHeight - 20) & (y > this.keyboardY) & (x > this.keyboardX) & (x < (this.keyboardX + this.softKeyImages[1].getWidth()))) {
                    if (SplashCanvas.layoutMode <= 2) {
                        // Rows are 32 high. Rows 0 and 2 use 24-pixel keys from the left edge, and
                        // rows 1 and 3 use 23-pixel keys after a 5-pixel offset. For example, a
                        // tap 100 right of and 40 below the keyboard corner gives row 1 and column
                        // (100 - 5) / 23 = 4, so letterGrid[1][4] is typed.
                        this.selectedRow = (short) ((y - this.keyboardY) / 32);
                        switch (this.selectedRow) {
                            case 0:
                            case 2:
                                this.selectedColumn = (short) ((x - this.keyboardX) / 24);
                                break;
                            case 1:
                                this.selectedColumn = (short) ((x - this.keyboardX - 5) / 23);
                                break;
                            case 3:
                                if (x - this.keyboardX > 195) {
                                    this.keyPressed(-7);
                                    return;
                                }

                                this.selectedColumn = (short) ((x - this.keyboardX - 5) / 23);
                                break;
                            case 4:
                                // Row 4 compares x - keyboardX, as the rows above do. The exact
                                // values 58 and 187 match no branch.
                                if ((x - this.keyboardX > 58) & (x - this.keyboardX < 187)) {
                                    this.textInput.typedText = this.textInput.typedText + " ";
                                } else if (x - this.keyboardX < 58) {
                                    this.keyPressed(-5);
                                } else if (x - this.keyboardX > 187) {
                                    this.textInput.typedText = this.textInput.typedText + "\n";
                                }
                        }
                    } else if (SplashCanvas.layoutMode == 3) {
                        // Same scheme, scaled up: rows are 44 high, keys are 33 or 32 wide with a
                        // 7-pixel offset, row 3's -7 key starts past 270, and row 4 splits at 80
                        // and 256.
                        this.selectedRow = (short) ((y - this.keyboardY) / 44);
                        switch (this.selectedRow) {
                            case 0:
                            case 2:
                                this.selectedColumn = (short) ((x - this.keyboardX) / 33);
                                break;
                            case 1:
                                this.selectedColumn = (short) ((x - this.keyboardX - 7) / 32);
                                break;
                            case 3:
                                if (x - this.keyboardX > 270) {
                                    this.keyPressed(-7);
                                    return;
                                }

                                this.selectedColumn = (short) ((x - this.keyboardX - 7) / 32);
                                break;
                            case 4:
                                if ((x - this.keyboardX > 80) & (x - this.keyboardX < 256)) {
                                    this.textInput.typedText = this.textInput.typedText + " ";
                                } else if (x - this.keyboardX < 80) {
                                    this.keyPressed(-5);
                                } else if (x - this.keyboardX > 256) {
                                    this.textInput.typedText = this.textInput.typedText + "\n";
                                }
                        }
                    } else if (SplashCanvas.layoutMode == 4) {
                        // Largest mode: rows are 53 high, keys are 40 or 39 wide with a 6-pixel
                        // offset, the -7 key starts past 325, and row 4 splits at 98 and 311.
                        this.selectedRow = (short) ((y - this.keyboardY) / 53);
                        switch (this.selectedRow) {
                            case 0:
                            case 2:
                                this.selectedColumn = (short) ((x - this.keyboardX) / 40);
                                break;
                            case 1:
                                this.selectedColumn = (short) ((x - this.keyboardX - 6) / 39);
                                break;
                            case 3:
                                if (x - this.keyboardX > 325) {
                                    this.keyPressed(-7);
                                    return;
                                }

                                this.selectedColumn = (short) ((x - this.keyboardX - 6) / 39);
                                break;
                            case 4:
                                if ((x - this.keyboardX > 98) & (x - this.keyboardX < 311)) {
                                    this.textInput.typedText = this.textInput.typedText + " ";
                                } else if (x - this.keyboardX < 98) {
                                    this.keyPressed(-5);
                                } else if (x - this.keyboardX > 311) {
                                    this.textInput.typedText = this.textInput.typedText + "\n";
                                }
                        }
                    }

                    // Row 4 was fully handled above. Rows 0 to 3 append letterGrid[row][column];
                    // row 3 has only 8 entries, fewer than the others, and past them nothing is
                    // typed.
                    if (this.selectedRow < 4 && this.selectedColumn < this.letterGrid[this.selectedRow].length) {
                        this.textInput.typedText = this.textInput.typedText + this.letterGrid[this.selectedRow][this.selectedColumn];
                    }
                } else {
                    return;
                }
            }
        }

        this.repaint();
    }
}
