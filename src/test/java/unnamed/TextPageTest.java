/*
 * Drives the text pages that open from menu items at 240x320. Most tests go through openPage,
 * which walks from the menu past the Level and SubMenuScreen2 screens into a BalloonFactory page
 * and draws one frame. They then check the page's words, picture and colour pixels, and how keys
 * and taps change the static font size, palette index and sub-page. They also check scrolling, and
 * the tel: requests a page's select key sends. Most tests end with SOFT1 back to SubMenuScreen2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Jobs 5 to 7: the text page, the history pages and the calls made from pages, at 240x320. */
public class TextPageTest {

    /**
     * Returns the page after one frame so that words and pixels can be read at once.
     */
    private static BalloonFactory openPage(int item) {
        startToMenu(240, 320);
        open(item);
        waitFor(Level.class);
        key(SELECT);
        waitFor(SubMenuScreen2.class);
        key(SELECT);
        BalloonFactory page = (BalloonFactory) waitFor(BalloonFactory.class);
        frame();
        return page;
    }

    @Test
    public void textPageShowsWordsAndPicturePagesChangesFontAndColourAndGoesBack() {
        BalloonFactory page = openPage(1);
        assertTrue(words(page).contains("Item 1, menu 1, page 1."));
        Image shown = frame();
        assertTrue("the words, in the renderer's colour", count(shown, page.palette[BalloonFactory.paletteIndex]) > 100);
        // More than 1200 pixels, half of a 60 by 40 area, must have the picture's colour.
        assertTrue("the page's picture", count(shown, 0xC08040) > 60 * 40 / 2);

        key(RIGHT);
        assertTrue(words(page).contains("Item 1, menu 1, page 2."));
        key(RIGHT);
        key(RIGHT);
        // The first page counts as 1 and three RIGHT presses would reach 4, so the index stopping
        // at 3 shows the third press cannot go further.
        assertEquals("the title strip holds three pages", 3, Level.subPage);
        key(LEFT);
        assertTrue(words(page).contains("page 2."));

        int size = BalloonFactory.fontSize;
        key('*');
        // Sizes step by two and wrap, for example 13 to 15, 15 to 17, and 17 back to 13.
        assertEquals(size == 17 ? 13 : size + 2, BalloonFactory.fontSize);
        key('0');
        // The colour is read after the key, so the renderer must follow the new palette entry.
        int colour = page.palette[BalloonFactory.paletteIndex];
        assertEquals(colour, RichTextRenderer.color);
        assertTrue(count(frame(), colour) > 100);

        key(SOFT2);
        assertTrue(page.helpShown);
        key('5');
        assertFalse(page.helpShown);
        key(SOFT1);
        waitFor(SubMenuScreen2.class);
        assertEquals("back restores the row the page was opened from", 1, Level.subPage);
    }

    @Test
    public void theTabOpensTheDialogWhoseRowsSetSizeAndColour() {
        BalloonFactory page = openPage(1);
        tap(120, 10);
        assertTrue(page.dialogOpen);
        until(() -> !page.bannerVisible, "the dialog to slide in");
        // The dialog is 220 wide and centred, so its left edge is at 10.
        int left = (240 - 220) / 2;
        // Rows are 23 high from y 4, so y 55 falls in row 2, which sets size 17, and y 9 falls in
        // row 0, which sets 13.
        tap(left + 20, 4 + 23 * 2 + 5);
        assertEquals(17, BalloonFactory.fontSize);
        assertEquals(49, page.fontOffsetY);
        tap(left + 20, 4 + 5);
        assertEquals(13, BalloonFactory.fontSize);
        // y 170 falls in row 7, and x 160 is the colour side of the dialog.
        tap(left + 150, 4 + 23 * 7 + 5);
        assertEquals("the last colour row", 7, BalloonFactory.paletteIndex);
        assertEquals(page.palette[7], RichTextRenderer.color);
        tap(left + 150, 190);
        assertFalse("a tap below the rows closes it", page.dialogOpen);
        key(SOFT1);
        waitFor(SubMenuScreen2.class);
    }

    @Test
    public void aColourTagKeepsTheWordsBeforeItAndANullTextDrawsTheLastAgain() {
        BalloonFactory page = openPage(1);
        Image img = Image.createImage(240, 60);
        Image again = Image.createImage(240, 60);
        // The text places the colour tag between two words, and the renderer is set to green
        // before each draw.
        char[] text = "\u00e7LAD \u00e7LTR one\u00f3\u00e7CLR C='0xFF0000'\u00e7two\u00f3".toCharArray();
        serially(() -> {
            RichTextRenderer.setColor(0x00FF00);
            page.font.drawText(img.getGraphics(), 0, 0, 240, 60, true, 0, text, false);
            RichTextRenderer.setColor(0x00FF00);
            // A null text must repaint the last text, so both images must hold the same count of
            // green pixels.
            page.font.drawText(again.getGraphics(), 0, 0, 240, 60, true, 0, null, false);
        });
        assertTrue("the word before the tag keeps its colour", count(img, 0x00FF00) > 20);
        assertTrue("the word after it takes the tag's", count(img, 0xFF0000) > 20);
        assertEquals(count(img, 0x00FF00), count(again, 0x00FF00));
        key(SOFT1);
        waitFor(SubMenuScreen2.class);
    }

    @Test
    public void aLongPageScrollsToItsEndAndBackAndCallsItsNumber() {
        BalloonFactory page = openPage(5);
        assertTrue(words(page).contains("Line 40 of a page"));
        int pages = page.scrollState.lineCount;
        // The cap of 100 presses ends the loop even if moreBelow never clears.
        for (int i = 0; i < 100 && page.scrollState.moreBelow; i++) {
            key(DOWN);
        }
        int end = page.scrollOffset;
        assertTrue("the page scrolls: " + end, end > 10);
        frame();
        assertEquals("the page count does not change with the scroll", pages, page.scrollState.lineCount);
        key(DOWN);
        assertEquals("and stops at its end", end, page.scrollOffset);
        // Exactly end presses must reach 0, so each UP must move the offset back by one.
        for (int i = 0; i < end; i++) {
            key(UP);
        }
        assertEquals(0, page.scrollOffset);
        key(UP);
        assertEquals("and stops at its top", 0, page.scrollOffset);

        key(SELECT);
        until(() -> requests.contains("tel:02100000001"), "the page's call");
    }

    @Test
    public void historyPagesOpenThroughLoadingItemSixOffersMembershipItemTenCalls() {
        startToMenu(240, 320);
        open(6);
        assertTrue(words(waitFor(BalloonFactory.class)).contains("Item 6, history, page 1."));
        key(SOFT2);
        waitFor(EmailEntryCanvas.class);
        key(SOFT1);
        assertTrue(words(waitFor(BalloonFactory.class)).contains("Item 6, history"));
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);

        open(10);
        assertTrue(words(waitFor(BalloonFactory.class)).contains("Item 10, history, page 1."));
        // Select on item 10's page must send its tel: request, which is awaited in requests.
        key(SELECT);
        until(() -> requests.contains("tel:02100002"), "the page's call");
        key(SOFT1);
        waitFor(ThumbnailCanvas.class);
    }
}
