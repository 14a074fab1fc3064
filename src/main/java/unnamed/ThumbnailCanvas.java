/*
 * Shows 12 menu icons in a grid laid out right to left, with a cursor image, a bottom button strip
 * and, in one layout mode, a scroll thumb, and opens the chosen screen through SplashCanvas.host.
 * Key and pointer handlers update row, column, cursorX/Y, scrollY and scrollBarOffset together,
 * and paint works out the selected item number (static state) from row and column. Drags only add
 * to dragDelta; run applies it, on its own thread or when the pointer is released, and release
 * then snaps the grid back inside its bounds. Once an item other than 12 opens, leaving is set and
 * the images are dropped, after which paint and the key and pointer handlers do nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ThumbnailCanvas extends Canvas
  implements Runnable
{
  public Image cursor;
  
  public Image[] icons = new Image[12];
  public Image[] miniIcons = new Image[12];
  
  /**
   * x of the rightmost column; each row fills leftward from here in 80-pixel steps.
   */
  public short columnStartX;
  
  /**
   * y of the first grid row: 10 at the top, lower as the grid scrolls up.
   */
  public short scrollY;
  
  /**
   * Drawing position for paint's icon loop, put back to columnStartX and scrollY after each pass
   * and each key.
   */
  public short currentX;
  
  public short currentY;
  
  public short columns;
  
  public short visibleRows;
  
  public short rowCount;
  
  /**
   * Items in a partly filled last row, or 0 when the last row is full.
   */
  public short lastRowItems;
  
  public short cursorX;
  
  public short cursorY;
  
  /**
   * column and row are 1-based; column 1 is the rightmost.
   */
  public short column;
  
  public short row;
  
  public short cellWidth;
  
  public short stepY;
  
  public short rowSpacing;
  
  public short colSpacing;
  
  public short scrollBarLength;
  
  public short scrollBarOffset;
  
  public short scrollStep;
  
  public short index;
  
  public short pointerRow;
  
  public short pointerColumn;
  
  public short itemCount = 12;
  
  public short lastPointerY;
  
  /**
   * Vertical drag in pixels that run hasn't applied yet.
   */
  public short dragDelta;
  
  public boolean leaving = false;
  
  /**
   * 1-based number of the selected item, recomputed in paint; activate treats 12 as the splash
   * item.
   */
  public static short state;
  
  public ThumbnailCanvas()
  {
    System.gc();
    try
    {
      this.cursor = Image.createImage("/n/lg");
      ResourceLoader.buttonImages[1] = Image.createImage("/n/ek");
      ResourceLoader.buttonImages[2] = Image.createImage("/n/sk");
      
      this.index = 1;
      while (this.index <= this.itemCount)
      {
        this.icons[this.index - 1] = Image.createImage("/n/i" + SplashCanvas.frameChars[this.index]);
        this.miniIcons[this.index - 1] = Image.createImage("/n/mic" + SplashCanvas.frameChars[this.index]);
        this.index++;
      }
    }
    catch (IOException e)
    {
      System.out.println(" *** Image File -icon- not Found"); }
    // Centers the columns: with screenWidth 250 and 80-pixel icons, 3 columns fit, 10 pixels are
    // left over, and columnStartX = 250 - 80 - 5 = 165.
    this.columnStartX = (short)(SplashCanvas.screenWidth - this.icons[1].getWidth() - (SplashCanvas.screenWidth - 
      SplashCanvas.screenWidth / this.icons[1].getWidth() * this.icons[1].getWidth()) / 2);
    this.scrollY = 10;
    this.currentX = this.columnStartX;this.currentY = this.scrollY;
    this.columns = (short)(SplashCanvas.screenWidth / this.icons[1].getWidth());
    
    this.rowCount = (short)(this.itemCount / this.columns);
    // Rows of 90 pixels that fit in the screen height less 40; 320 gives 280 / 90 = 3.
    this.visibleRows = (short)((SplashCanvas.screenHeight - 40) / 90);
    
    // 12 items in 5 columns give rowCount 2 and lastRowItems 2, so rowCount becomes 3.
    this.lastRowItems = (short)(this.itemCount % this.columns);
    if (this.lastRowItems != 0) this.rowCount++;
    this.cursorX = this.currentX;this.cursorY = this.scrollY;
    this.column = 1;this.row = 1;
    this.cellWidth = 80;
    this.stepY = 90;
    this.colSpacing = this.cellWidth;this.rowSpacing = this.stepY;
    this.scrollBarOffset = 0;
    // The 200-pixel track gets one step per row and the thumb takes the remainder: 3 rows give
    // step 66 and length 66 + 2 = 68, so at the last row offset 132 plus length reaches exactly
    // 200.
    this.scrollStep = (short)(200 / this.rowCount);
    this.scrollBarLength = (short)(this.scrollStep + (200 - this.scrollStep * this.rowCount));
    state = 1;
  }
  
  public final void paint(Graphics g)
  {
    if (!this.leaving)
    {
      System.gc();
      g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
      
      this.index = 0;
      while (this.index < SplashCanvas.screenWidth)
      {
        // Tiles the strip image along the bottom 20 pixels every 60 pixels.
        g.drawImage(ResourceLoader.buttonImages[0], this.index, SplashCanvas.screenHeight - 20, 0);
        this.index += 60;
      }
      
      g.drawImage(ResourceLoader.buttonImages[2], (SplashCanvas.screenWidth - 
        ResourceLoader.buttonImages[2].getWidth()) / 2, getHeight() - 19, 0);
      g.drawImage(ResourceLoader.buttonImages[1], SplashCanvas.screenWidth - 
        ResourceLoader.buttonImages[1].getWidth(), getHeight() - 19, 0);
      // layoutMode picks the backdrop; only mode 2 draws the scroll track and thumb.
      switch (SplashCanvas.layoutMode)
      {
      case 1: 
        drawBackground(g);
        break;
      case 2: 
        drawScrollMenu(g);
        break;
      case 3: 
      case 4: 
        drawBackdrop(g);
      }
      
      g.drawImage(this.cursor, this.cursorX, this.cursorY, 0);
      // Counted row by row: row 2, column 3 with 5 columns gives item 8.
      state = (short)((this.row - 1) * this.columns + this.column);
      
      this.index = 1;
      while (this.index <= this.itemCount)
      {
        boolean notSelected = state != this.index;
        // Icons that aren't selected use the full image, except in layout mode 4, where every icon
        // uses the mini one; the selected icon always does.
        if ((notSelected) & (SplashCanvas.layoutMode < 4))
          g.drawImage(this.icons[this.index - 1], this.currentX, this.currentY, 0);
        else {
          g.drawImage(this.miniIcons[this.index - 1], this.currentX, this.currentY, 0);
        }
        // Rows wrap on x, not on the column count: from 160 in 80-pixel steps the icons sit at
        // 160, 80 and 0, and 0 - 70 <= 0 starts the next row.
        if (this.currentX - 70 <= 0) {
          this.currentY += this.stepY;
          this.currentX = this.columnStartX;
        } else {
          this.currentX -= this.cellWidth;
        }
        this.index++;
      }
      this.currentY = this.scrollY;
      this.currentX = this.columnStartX;
    }
  }
  
  private static void drawBackground(Graphics g)
  {
    g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
    g.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
  }
  
  private void drawScrollMenu(Graphics g) {
    g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
    g.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
    // On screens taller than 320 the second backdrop image covers the part below.
    if (SplashCanvas.screenHeight > 320)
      g.drawImage(ResourceLoader.backgroundImages[1], 0, 320, 0);
    g.setColor(230, 230, 230);
    // The track runs from y 40 to 240, matching the 200 units of scrollStep and scrollBarLength.
    g.fillRoundRect(5, 40, 1, 200, 7, 7);
    g.setColor(255, 255, 255);
    g.fillRoundRect(4, 40 + this.scrollBarOffset, 3, this.scrollBarLength, 7, 7);
  }
  
  private static void drawBackdrop(Graphics g) {
    g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
    g.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
    // Backdrop images are 240 by 320 tiles, two per row; the third row is drawn only on screens
    // taller than 640, and the clip then loses another 160 pixels.
    g.drawImage(ResourceLoader.backgroundImages[1], 240, 0, 0);
    g.drawImage(ResourceLoader.backgroundImages[2], 0, 320, 0);
    g.drawImage(ResourceLoader.backgroundImages[3], 240, 320, 0);
    if (SplashCanvas.screenHeight > 640) {
      g.drawImage(ResourceLoader.backgroundImages[4], 0, 640, 0);
      g.drawImage(ResourceLoader.backgroundImages[5], 240, 640, 0);
      g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 160);
    }
  }
  
  public final synchronized void keyPressed(int key)
  {
    // A key queued after an item was opened would open it again.
    if (this.leaving) return;
    // The '5' key is accepted as fire too.
    int gameAction = getGameAction(key);
    if (gameAction == Canvas.DOWN) moveDown();
    if (gameAction == Canvas.UP) moveUp();
    if (gameAction == Canvas.LEFT) moveLeft();
    if (gameAction == Canvas.RIGHT) moveRight();
    if ((gameAction == Canvas.FIRE) | (key == Canvas.KEY_NUM5)) activate();
    if (key == -7) goToSplash();
    // Move methods read currentX as the column start, and paint needs the first cell again.
    this.currentX = this.columnStartX;this.currentY = this.scrollY;
    System.gc();
    repaint();
  }
  
  /**
   * Moves the selection one row down. The cursor moves while it is above the last visible row;
   * after that the grid scrolls up a row instead. With 3 visible rows the cursor goes 10, 100,
   * 190, and row 4 scrolls. From the last row it goes back to row 1 at the top and keeps the
   * column.
   */
  private void moveDown() {
    if (this.row < this.rowCount) {
      if (this.cursorY < (this.visibleRows - 1) * this.rowSpacing) {
        this.cursorY += this.rowSpacing;
        // Entering a short last row past its end moves to its last item.
        boolean intoShortRow = (this.lastRowItems != 0) & (this.row == this.rowCount - 1) & (this.column > this.lastRowItems);
        if (intoShortRow) {
          this.cursorX = (short)(this.columnStartX - (this.lastRowItems - 1) * this.cellWidth);
          this.column = this.lastRowItems;
        }
      } else {
        this.scrollY -= this.stepY;
        boolean intoShortRow = (this.lastRowItems != 0) & (this.row == this.rowCount - 1) & (this.column > this.lastRowItems);
        if (intoShortRow) {
          this.cursorX = (short)(this.columnStartX - (this.lastRowItems - 1) * this.cellWidth);
          this.column = this.lastRowItems;
        }
      }
      
      this.row++;
      this.scrollBarOffset += this.scrollStep;
    }
    else {
      this.scrollY = 10;this.cursorY = 10;
      this.row = 1;
      this.scrollBarOffset = 0;
    }
  }
  
  /**
   * Moves one row up, scrolling once the cursor is in the top row. From row 1 it goes to the last
   * row, scrolling that row into view when not all rows fit and moving to the last item of a short
   * final row. The thumb offset then rises by step * (rowCount - 1), the last row's position when
   * counted from 0.
   */
  private void moveUp() { if (this.row > 1) {
      if (this.cursorY > 20) this.cursorY -= this.rowSpacing; else
        this.scrollY += this.stepY;
      this.row--;this.scrollBarOffset -= this.scrollStep;
    }
    else
    {
      if (this.rowCount <= this.visibleRows) {
        this.cursorY = (short)((this.rowCount - 1) * this.rowSpacing + 10);
      }
      else {
        this.cursorY = (short)((this.visibleRows - 1) * this.rowSpacing + 10);
        this.scrollY -= (this.rowCount - this.visibleRows) * this.stepY;
      }
      if (this.lastRowItems != 0) {
        this.cursorX = (short)(this.columnStartX - (this.lastRowItems - 1) * this.colSpacing);
        this.column = this.lastRowItems;
      }
      this.row = this.rowCount;
      this.scrollBarOffset += this.scrollStep * (this.rowCount - 1);
    }
  }
  
  /**
   * Steps to the next item; columns run right to left, so left raises column and lowers cursorX by
   * 80. Past the leftmost column it goes to the first column of the next row and scrolls once row
   * has reached visibleRows. From the last item it goes back to item 1.
   */
  private void moveLeft() {
    if ((this.row - 1) * this.columns + this.column < this.itemCount)
      if (this.column < this.columns) {
        this.cursorX -= 80;
        this.column++;
      } else {
        // currentX holds columnStartX outside paint, since paint and keyPressed put it back there.
        this.cursorX = this.currentX;
        if (this.row < this.visibleRows) this.cursorY += this.rowSpacing; else
          this.scrollY -= this.stepY;
        this.column = 1;this.row++;
        this.scrollBarOffset += this.scrollStep;
      }
    else {
      this.scrollY = 10;this.cursorY = 10;
      this.cursorX = this.currentX;
      this.column = 1;this.row = 1;
      this.scrollBarOffset = 0;
    }
  }
  
  /**
   * Steps to the previous item, the reverse of moveLeft. From column 1 it goes to the leftmost
   * column of the row above, moving the cursor if it is below the top row and scrolling otherwise.
   * From item 1 it goes to the last item.
   */
  private void moveRight() { if (this.column > 1) {
      this.cursorX += 80;
      this.column--;
    }
    else if (this.cursorY > 20) {
      this.cursorY -= this.rowSpacing;
      this.cursorX = (short)(this.columnStartX - (this.columns - 1) * 80);
      this.row--;
      this.column = this.columns;
      this.scrollBarOffset -= this.scrollStep;
    } else if (this.row > 1) {
      this.scrollY += this.stepY;
      this.cursorX = (short)(this.columnStartX - (this.columns - 1) * 80);
      this.row--;
      this.column = this.columns;
      this.scrollBarOffset -= this.scrollStep;
    }
    else {
      if (this.rowCount > this.visibleRows) {
        this.scrollY -= (this.rowCount - this.visibleRows) * this.stepY;
        this.cursorY = (short)((this.visibleRows - 1) * this.rowSpacing + 10);
      } else {
        this.scrollY = 10;
        this.cursorY = (short)((this.rowCount - 1) * this.rowSpacing + 10);
      }
      if (this.lastRowItems != 0) {
        this.cursorX = (short)(this.columnStartX - (this.lastRowItems - 1) * this.colSpacing);
        this.column = this.lastRowItems;
      } else {
        this.cursorX = (short)(this.columnStartX - (this.columns - 1) * 80);
        this.column = this.columns;
      }
      this.row = this.rowCount;
      this.scrollBarOffset += this.scrollStep * (this.rowCount - 1);
    }
  }
  
  /**
   * Every item but 12 first sets leaving and drops the cursor and icon images, which stops paint
   * and input on this canvas; item 12 keeps them and returns to the splash screen. Items 1, 5 and
   * 11 open one screen and 6 and 10 another; a number with no case only does the teardown.
   */
  private void activate() {
    if (state != 12)
    {
      this.leaving = true;this.cursor = null;
      this.index = 0;
      while (this.index < this.itemCount)
      {
        this.icons[this.index] = null;
        this.miniIcons[this.index] = null;
        this.index++;
      }
    }
    switch (state)
    {
    case 1: 
    case 5: 
    case 11: 
      SplashCanvas.host.showSubMenu1();
      break;
    case 2: 
      if (SplashCanvas.layoutMode <= 2) SplashCanvas.host.showMap1();
      else SplashCanvas.host.showMap1L(); break;
    case 3: 
      SplashCanvas.host.showMasafat(); break;
    case 4: 
      SplashCanvas.host.showGaleri(); break;
    case 6: 
    case 10: 
      Level.currentPage = 1;Level.subPage = 1;
      // The text page opens at page 1/1; loading starts on a separate thread.
      SplashCanvas.host.showGcClass();new LoadThread().start(); break;
    case 7: 
      SplashCanvas.host.showEmCall(); break;
    case 8: 
      SplashCanvas.host.showPoll(); break;
    case 9: 
      SplashCanvas.host.showTextBox(); break;
    case 12: 
      SplashCanvas.host.showsplash1(); break;
    default: 
      break;
    }
  }
  
  private static void goToSplash() {
    // 12 is the value activate also treats as the splash item.
    state = 12;
    SplashCanvas.host.showsplash1();
  }
  
  private void startScrolling() {
    // run is synchronized like the pointer handlers, so the new thread applies the drag only after
    // the handler that started it returns.
    new Thread(this).start();
  }
  
  /**
   * Applies the drag not yet applied: grid and cursor move by the same amount, the scroll thumb in
   * the opposite direction, scaled from 90 pixel rows to its steps. Does nothing when every row
   * fits.
   */
  public final synchronized void run()
  {
    if (this.visibleRows < this.rowCount) {
      this.scrollY += this.dragDelta;
      // A 45-pixel drag with scrollStep 50 moves the thumb by 45 * 50 / 90 = 25 the other way.
      this.cursorY += this.dragDelta;this.scrollBarOffset -= this.dragDelta * this.scrollStep / 90;
      repaint();
    }
    // Cleared even when nothing scrolls, so drags on a grid that fits don't build up.
    this.dragDelta = 0;
  }
  
  public final synchronized void pointerPressed(int x, int y)
  {
    if (!this.leaving)
    {
      // Taps in the bottom 29 pixels are button hits: the centered button, 5 pixels wider on each
      // side, activates; the right button, with 10 pixels of slack, goes to the splash screen.
      if (y > getHeight() - 29) {
        boolean softKeyPressed = (x > (SplashCanvas.screenWidth - 
          ResourceLoader.buttonImages[2].getWidth()) / 2 - 5) & (x < (SplashCanvas.screenWidth - 
          ResourceLoader.buttonImages[2].getWidth()) / 2 + 
          ResourceLoader.buttonImages[2].getWidth() + 5);
        if (softKeyPressed) activate(); else
          if (x > SplashCanvas.screenWidth - 
            ResourceLoader.buttonImages[1].getWidth() - 10) {
            goToSplash();
          }
      } else {
        // Grid area: from the leftmost column's left edge to the right edge of the first column,
        // and from y 10 to 30 pixels above the bottom.
        boolean inGrid = 
          (x < this.columnStartX + 80) & (x > this.columnStartX - (this.columns - 1) * 80) & ((y > 10) & (y <= SplashCanvas.screenHeight - 30));
        if (inGrid) {
          // Turns the tap into 1-based cells: y - scrollY of 200 gives row 200 / 90 + 1 = 3; with
          // columnStartX 160, x 100 gives 140 / 80 + 1 = column 2.
          this.pointerRow = (short)(y - this.scrollY);
          if (this.pointerRow <= 90) this.pointerRow = 1; else
            this.pointerRow = (short)(this.pointerRow / 90 + 1);
          this.pointerColumn = (short)(this.columnStartX + 80 - x);
          if (this.pointerColumn <= 80) this.pointerColumn = 1; else
            this.pointerColumn = (short)(this.pointerColumn / 80 + 1);
          // A cell counts only if an item is there: any row before the last, or a column up to
          // lastRowItems in a short last row.
          boolean onItem = this.pointerRow < this.rowCount | (this.pointerRow == this.rowCount) & (this.lastRowItems == 0) | (this.pointerRow == this.rowCount) & (this.lastRowItems != 0) & (this.pointerColumn <= this.lastRowItems);
          if (onItem) {
            // A tap on the cell already selected is passed to keyPressed as key code -5.
            if ((this.row == this.pointerRow) & (this.column == this.pointerColumn)) {
              keyPressed(-5);
            } else {
              this.currentX = this.columnStartX;this.currentY = this.scrollY;
              // The thumb moves one step per row jumped, so it has to run before row is
              // overwritten.
              this.scrollBarOffset += (this.pointerRow - this.row) * this.scrollStep;
              this.row = this.pointerRow;this.column = this.pointerColumn;
              this.cursorY = (short)(this.scrollY + (this.pointerRow - 1) * 90);
              this.cursorX = (short)(this.columnStartX - (this.pointerColumn - 1) * 80);
              repaint();
            }
          }
        }
        // pointerDragged measures each move from this point.
        this.lastPointerY = (short)y;
      }
    }
  }
  
  public final synchronized void pointerDragged(int x, int y) {
    if (!this.leaving) {
      // Adds to what the threads have not applied yet.
      this.dragDelta += y - this.lastPointerY;
      this.lastPointerY = (short)y;
      // Each move starts a thread; one that runs after another has applied the delta finds 0 and
      // adds nothing.
      startScrolling();
    }
  }
  
  public final synchronized void pointerReleased(int x, int y) {
    if (!this.leaving) {
      // Applies on this thread any drag still pending before the snap checks.
      run();
      // Pulled down past the top: the grid goes back to y 10 and the cursor moves with it.
      if (this.scrollY > 10) {
        this.cursorY -= this.scrollY - 10;
        this.scrollY = 10;
        this.scrollBarOffset = 0;
      } else {
        // Pushed up past the end of a grid taller than the screen: the grid's bottom goes 20
        // pixels above the screen bottom, so 4 rows on 320 pixels give scrollY 320 - 360 - 20 =
        // -60, and the thumb moves to the end of its track.
        boolean snapToBottom = (this.rowCount * 90 > SplashCanvas.screenHeight) & 
          (this.scrollY + this.rowCount * 90 < SplashCanvas.screenHeight);
        if (snapToBottom) {
          short old = this.scrollY;
          this.scrollY = (short)(SplashCanvas.screenHeight - this.rowCount * 90 - 20);
          this.cursorY += this.scrollY - old;
          this.scrollBarOffset = (short)(200 - this.scrollBarLength);
        }
      }
      
      this.currentY = this.scrollY;
      repaint();
    }
  }
}
