/*
 * Builds text with phone-keypad multi-tap from a per-layout character table and draws it
 * right-aligned in a rounded panel under a fixed prompt. handleKey changes typedText and the
 * timing state that decides whether a press cycles the last character. drawPanel runs each string
 * through ArabicShaper.shapeText and font.layout on every call and moves GameCanvas2.panelTop and
 * scrollOffset as the text grows or shrinks. Static fields are shared with other screens:
 * showSplash blocks typing, layout picks the table and currentText holds the typed text after each
 * draw.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PersianTextInput {

    public FontCache font;
    /**
     * Indexed as keyTable[layout][digit][cycleIndex]; row 10 is the '*' key and only yields a
     * newline. Each digit's row ends with that digit.
     */
    private final char[][][] keyTable = {
        {//نوکیا
            {' ', '0', '\n'},
            {'.', '؟', ':', '،', '!', '1', '-'},
            {'ب', 'پ', 'ت', 'ث', '2'},
            {'ا', 'آ', '3'},
            {'س', 'ش', 'ص', 'ض', '4'},
            {'د', 'ذ', 'ر', 'ز', 'ژ', '5'},
            {'ج', 'چ', 'ح', 'خ', '6'},
            {'ن', 'و', 'ه', 'ی', '7'},
            {'ف', 'ق', 'ک', 'گ', 'ل', 'م', '8'},
            {'ط', 'ظ', 'ع', 'غ', '9'},
            {'\n'}
        },
        {//سونی اریکسون
            {' ', '0', '\n'},
            {'.', '؟', ':', '،', '!', '1', '-'},
            {'ب', 'پ', 'ت', 'ث', '2'},
            {'ا', 'آ', '3'},
            {'س', 'ش', 'ص', 'ض', '4'},
            {'د', 'ذ', 'ر', 'ز', 'ژ', '5'},
            {'ج', 'چ', 'ح', 'خ', '6'},
            {'ن', 'و', 'ه', 'ی', '7'},
            {'ف', 'ق', 'ک', 'گ', 'ل', 'م', '8'},
            {'ط', 'ظ', 'ع', 'غ', '9'},
            {'\n'}
        }
    };
    /**
     * Unshaped text as typed; it is shaped again on every drawPanel.
     */
    public String typedText = "";
    /**
     * Scratch field, overwritten with each shaped string drawPanel draws.
     */
    public String shapedText;
    /**
     * drawPanel clears it at the start and sets it to typedText at the end of each call.
     */
    public static String currentText;
    /**
     * lastKey and lastKeyTime decide whether a press continues a cycle, and cycleIndex is the next
     * column of the row to use.
     */
    private long lastKeyTime;
    private int lastKey;
    private int cycleIndex;
    /**
     * Line count from the previous drawPanel, used to see when deleting shortened the text.
     */
    public int lastLineCount;
    /**
     * Total pixels scrolled; it is added to the panel height so the panel grows downward as its
     * content moves up.
     */
    public int scrollOffset = 0;
    public int textY = 0;
    /**
     * First index into keyTable, 0 or 1.
     */
    public static short layout = 0;
    /**
     * Ids that mapKey returns for soft keys; handleKey compares against rightSoftKey.
     */
    public short rightSoftKey = 1;
    public short leftSoftKey = 2;

    public TextLines lines;

    public PersianTextInput() {
        font = FontCache.getFont("/Font/font");
        try {
            images[0] = Image.createImage("/n/y0");
            images[1] = Image.createImage("/n/ys");
            images[2] = Image.createImage("/n/pn");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With the keyboard already shown, typing is accepted at once.
        if (GameCanvas2.showKeyboard) {
            showSplash = false;
        }
    }
    public Image[] images = new Image[3];

    /**
     * Drawing also drives scrolling. Each call compares the typed text's line count with the
     * previous frame's and moves GameCanvas2.panelTop by 20.
     */
    public void drawPanel(Graphics g, int right, int height, int top, int left) {
        System.gc();
        currentText = "";
        // The layout name line is drawn only while the keyboard is hidden.
        if (!GameCanvas2.showKeyboard) {
            if (layout == 0) {
                shapedText = ArabicShaper.shapeText("حالت کی برد : نوکیا");
            } else {
                shapedText = ArabicShaper.shapeText("حالت کی برد : سونی اریکسون");
            }
            lines = font.layout(shapedText);
            lines.wrap(right, right - 15, 5, Graphics.RIGHT);
            lines.draw(SplashCanvas.screenWidth - 15, 3, g);
        }
        g.setColor(155, 155, 155);
        g.setClip(left, top, right, height + scrollOffset);
        g.fillRoundRect(left, top, right - left, height + scrollOffset, 20, 20);
        g.setColor(255, 255, 255);
        // The white fill is inset 1 px inside the grey one, leaving a grey border.
        g.fillRoundRect(left + 1, top + 1, (right - 2) - left, height + scrollOffset - 2, 20, 20);
        shapedText = ArabicShaper.shapeText("با پیشنهادات و انتقادات سازنده خود، مارا در بهتر شناساندن این دیار کهن یاری کنید :");
        lines = font.layout(shapedText);
        lines.wrap(right, right - 15, 5, Graphics.RIGHT);
        lines.draw(right - 5, top + 5, g);
        g.setColor(0, 0, 0);
        g.drawLine(left + 45, top + lines.totalHeight + 10, SplashCanvas.screenWidth - 45, top + lines.totalHeight + 10);
        // Typed text starts 20 px below the prompt, 10 px under the separator line.
        textY = lines.totalHeight + 20;
        shapedText = ArabicShaper.shapeText(typedText);
        lines = font.layout(shapedText);
        lines.wrap(right, right - 15, 5, Graphics.RIGHT);
        lines.draw(right - 5, top + textY, g);

        // scroll the panel while the typed text grows past its bottom or shrinks back
        if (top + textY + lines.totalHeight >= height - 20) {
            // The panel moves at most one 20-px step per call, so text several lines too long is
            // reached over several repaints; it scrolls back only while top is below 0.
            GameCanvas2.panelTop -= 20;
            scrollOffset = (short) (scrollOffset + 20);
        } else if (lastLineCount > lines.lineCount & top < 0) {
            GameCanvas2.panelTop += 20;
            scrollOffset = (short) (scrollOffset - 20);
        }
        lastLineCount = lines.lineCount;

        PersianTextInput.currentText = typedText;

        // The keyboard toggle icon is clipped to a 25 by 56 strip at the left edge.
        g.setClip(0, (SplashCanvas.screenHeight / 2) - 70, 25, 56);
        if (GameCanvas2.showKeyboard) {
            g.drawImage(images[1], 0, (SplashCanvas.screenHeight / 2) - 70, 0);
        } else {
            g.drawImage(images[0], 0, (SplashCanvas.screenHeight / 2) - 70, 0);
        }
        // The splash overlay covers the panel until showSplash is cleared.
        if (showSplash) {
            g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
            g.drawImage(images[2], (SplashCanvas.screenWidth - images[2].getWidth()) / 2, (SplashCanvas.screenHeight - images[2].getHeight()) / 2, 0);
            g.setColor(220, 220, 220);
            g.fillRoundRect(0, SplashCanvas.screenHeight - 21, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 2, 20, 20);

            g.drawImage(ResourceLoader.buttonImages[1], 2, SplashCanvas.screenHeight - 19, 0);
        }
    }

    /**
     * Codes -21 and -6 become leftSoftKey, but -6 only when it isn't the DOWN game action; -22 and
     * -7 become rightSoftKey, and any other code is returned unchanged.
     */
    private int mapKey(int keyCode, Canvas canvas) {
        if (keyCode == -21) {
            return leftSoftKey;
        } else if (keyCode == -22) {
            return rightSoftKey;
        } else if (keyCode == -6 && canvas.getGameAction(keyCode) != Canvas.DOWN) {
            return leftSoftKey;
        } else if (keyCode == -7) {
            return rightSoftKey;
        } else {
            return keyCode;
        }
    }
    public static boolean showSplash = true;

    public void handleKey(int keyCode, Canvas canvas) {
        if (!showSplash) {
            long now = System.currentTimeMillis();
            int digit = keyToDigit(keyCode);

            if (digit >= 0 && digit <= 10) {
                // Pressing '3' (row of three) quickly: the first press appends column 0 and sets
                // cycleIndex to 1, the next two replace the character with columns 1 and 2,
                // cycleIndex reaches 3 and wraps to 0, and a fourth press gives column 0 again.
                if (keyCode == lastKey && now - lastKeyTime < 500) {
                    typedText = typedText.substring(0, typedText.length() - 1);
                    typedText += keyTable[layout][digit][cycleIndex];
                    cycleIndex++;
                } else {
                    typedText += keyTable[layout][digit][0];
                    cycleIndex = 1;
                }

                if (cycleIndex >= keyTable[layout][digit].length) {
                    cycleIndex = 0;
                }
            } else if (mapKey(keyCode, canvas) == rightSoftKey) {
                deleteLastChar();
            }

            // Stored for every key while typing is allowed, so any other key, including delete,
            // ends a cycle.
            lastKey = keyCode;
            lastKeyTime = System.currentTimeMillis();
        }
        System.gc();
    }

    /**
     * When the text becomes empty, panelTop goes back to 20 minus scrollOffset, or 0 minus
     * scrollOffset on screens of 320 px or less with the keyboard shown.
     */
    private void deleteLastChar() {
        if (typedText.length() > 0) {
            typedText = typedText.substring(0, typedText.length() - 1);
            cycleIndex = 0;
        }
        if (typedText.length() == 0) {
            if (GameCanvas2.showKeyboard) {
                if (SplashCanvas.screenHeight <= 320) {
                    GameCanvas2.panelTop = (short) (0 - scrollOffset);
                } else {
                    GameCanvas2.panelTop = (short) (20 - scrollOffset);
                }
            } else {
                GameCanvas2.panelTop = (short) (20 - scrollOffset);
            }
        }
    }

    /**
     * Digit keys report their character codes, so '0' to '9' map to rows 0 to 9 and '*' to row 10.
     */
    private static int keyToDigit(int keyCode) {
        switch (keyCode) {
            case '0':
                return 0;
            case '1':
                return 1;
            case '2':
                return 2;
            case '3':
                return 3;
            case '4':
                return 4;
            case '5':
                return 5;
            case '6':
                return 6;
            case '7':
                return 7;
            case '8':
                return 8;
            case '9':
                return 9;
            case '*':
                return 10;
            case -7:
                return 11;
            default:
                return -1;
        }
    }
}
