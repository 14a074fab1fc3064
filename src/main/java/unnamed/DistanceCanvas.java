package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DistanceCanvas extends Canvas implements Runnable
{
  public boolean needsLayout = true;
  public boolean theEndAllReadyEnd = false;
  public Image[] rulerImages = new Image[2];
  public Image[] decorImages = new Image[2];
  public Image cornerImage;
  public int distanceTable[][]={ 
	{0,704,1401,1192,868,123,570,420,1217,1889,1198,997,498,19,1162,1694,1090,1264,1233,746,1409,972,594,1005,838,973,1165,610,1394,1674,761,571,1016},
	{704,0,843,786,288,581,514,868,1245,1606,785,293,206,701,577,1478,505,560,529,340,705,392,773,303,134,230,949,365,690,1181,176,587,588},
	{1401,843,0,527,1030,1305,975,1610,1925,1814,219,591,930,1403,266,2158,377,634,828,655,977,1134,1515,451,723,837,1629,791,764,1332,667,1326,1268},
	{1192,786,527,0,1074,1064,766,1549,2026,2220,308,907,873,1189,793,2264,588,1174,1143,446,1319,1178,1559,763,1039,1153,1735,582,1304,1801,610,1373,1374},
	{868,288,1030,1074,0,754,678,580,975,1173,1038,439,370,870,764,1190,757,706,675,627,696,104,485,480,279,182,661,653,836,1222,464,299,300},
	{123,581,1305,1064,754,0,447,485,1278,1918,1075,874,375,125,1039,1759,967,1141,1110,623,1286,849,659,882,715,926,1230,487,1270,1768,638,833,1081},
	{570,514,975,766,678,447,0,932,1729,1788,772,710,308,572,774,1868,598,977,946,320,1122,719,1100,617,648,762,1339,184,1107,1604,373,977,978},
	{420,868,1610,1549,580,458,932,0,927,1599,1560,1228,860,439,1524,1404,1338,1495,1464,1108,1276,684,304,1060,876,762,875,972,1625,1648,1044,281,726},
	{1217,1245,1925,2026,975,1278,1729,927,0,1213,1933,1334,1327,1237,1659,743,1653,1601,1570,1585,1384,1061,619,1455,1142,1028,485,1769,1731,1374,1421,793,657},
	{1889,1606,1814,2220,1173,1918,1788,1599,1213,0,1912,1313,1543,1908,1548,470,1623,1180,1139,1814,924,1277,1325,1463,1445,1244,999,1800,1050,481,1637,1405,873},
	{1198,785,219,308,1038,1075,772,1560,1933,1912,0,599,879,1159,485,2166,280,866,835,452,1011,1142,1523,455,731,845,1637,588,996,1492,609,1331,1276},
	{997,293,591,907,439,874,710,1228,1334,1313,599,0,499,994,325,1567,319,267,236,501,412,543,924,150,132,246,1038,526,397,894,337,738,677},
	{498,206,930,873,370,375,308,860,1227,1543,879,499,0,495,664,1560,592,766,735,427,911,474,855,507,340,454,1031,320,896,1393,263,699,670},
	{19,701,1403,1189,870,125,572,439,1237,1908,1195,994,495,0,1164,1712,1093,1261,1230,743,1406,974,613,882,835,1052,1184,607,1391,1888,763,590,1035},
	{1162,577,266,793,764,1039,774,1524,1659,1548,485,325,664,1164,0,1892,348,368,561,565,711,868,1249,185,457,571,1363,590,498,1067,401,1063,1002},
	{1694,1478,2158,2264,1190,1759,1868,1404,743,470,2166,1567,1560,1713,1892,0,1889,1650,1609,1818,1353,1294,1100,1717,1375,1261,529,1817,1520,951,1654,1274,890},
	{1090,505,377,588,757,967,598,1338,1653,1623,280,319,592,1093,348,1889,0,586,555,278,731,862,1243,175,451,565,1357,414,716,1213,329,1057,996},
	{1264,560,634,1174,706,1141,977,1495,1601,1180,866,267,766,1261,368,1650,586,0,205,768,343,810,1191,417,399,513,1305,793,130,699,604,1005,944},
	{1233,529,828,1143,675,1110,946,1464,1570,1139,835,236,735,1230,561,1609,555,205,0,737,176,779,1160,386,368,482,1274,762,377,658,573,974,913},
	{746,340,655,446,627,623,320,1108,1585,1814,452,501,427,743,565,1818,278,768,737,0,913,732,1113,453,474,567,1289,136,898,1359,164,927,928},
	{1409,705,977,1319,696,1286,1122,1276,1384,924,1011,412,911,1406,711,1353,731,343,176,913,0,800,1181,562,544,658,1373,938,213,484,749,1150,727},
	{972,392,1134,1178,104,849,719,684,1061,1277,1142,543,474,974,868,1294,862,810,779,732,800,0,589,584,367,286,765,731,940,1326,568,229,404},
	{594,773,1515,1559,485,659,1100,304,619,1325,1523,924,855,613,1249,1100,1243,1191,1160,1113,1181,589,0,965,764,667,571,1112,1321,1374,949,174,425},
	{1005,303,451,763,480,882,617,1060,1455,1463,455,150,507,882,185,1717,175,417,386,453,562,584,965,0,282,396,1172,433,547,1044,244,779,780},
	{838,134,723,1039,279,715,648,876,1142,1445,731,132,340,835,457,1375,451,399,368,474,544,367,764,282,0,114,846,499,529,1026,289,595,485},
	{937,230,837,1153,182,926,762,762,1028,1244,845,246,454,1052,571,1261,565,513,482,567,658,286,667,396,114,0,732,595,643,1140,403,481,371},
	{1165,949,1629,1735,661,1230,1339,875,485,999,1637,1038,1031,1184,1363,529,1357,1305,1274,1289,1373,765,571,1172,846,732,0,1288,1435,889,1125,745,361},
	{610,365,791,582,653,487,184,972,1769,1800,588,526,320,607,590,1817,414,793,762,136,938,731,1112,433,499,595,1288,0,923,1420,189,952,953},
	{1394,690,764,1304,836,1271,1107,1625,1731,1050,996,397,896,1391,498,1520,716,130,377,898,213,940,1321,547,529,643,1435,923,0,569,734,1135,1074},
	{1674,1187,1333,1801,1222,1768,1604,1648,1374,481,1493,894,1393,1888,1067,951,1213,699,658,1395,484,1326,1374,1044,1026,1140,889,1420,569,0,1231,1454,922},
	{761,176,667,610,464,638,373,1044,1421,1637,609,337,263,763,401,1654,329,604,573,164,749,568,949,244,289,403,1125,189,734,1231,0,763,734},
	{571,587,1329,1373,299,833,977,281,793,1405,1337,738,699,590,1063,1274,1057,1005,974,927,1150,229,174,779,595,481,745,952,1135,1454,763,0,532},
	{1016,588,1268,1374,300,1081,978,726,657,873,1276,677,670,1035,1002,890,996,944,913,928,727,404,425,780,485,371,361,953,1074,922,734,532,0}
  };

  public short LetterWidth=0;
  public short rulerColumnStartX;
  public short headerRow = 8;
  public short rowHeaderX = 1;
  public short choiceRow = 1;
  public short rulerRow = 4;
  public short headerStartX;
  public short pointer6;
  public short rulerColumn=0;
  public short pointer1=0;
  public short offy1;
  public short rivalwinkey5;
  public short rowScrollRate;
  public short rivalwinkey9;
  public short pointer2;
  public short pointer0;
  public short pointer5;

  public DistanceCanvas()
  {
    System.gc();
    try
    {
      this.rulerImages[0] = Image.createImage("/n/m" + SplashCanvas.frameChars[5] + SplashCanvas.frameChars[Level.currentPage] + "h");
      this.rulerImages[1] = Image.createImage("/n/m" + SplashCanvas.frameChars[5] + SplashCanvas.frameChars[Level.currentPage] + "v");
      this.decorImages[0] = Image.createImage("/n/cs");
      this.decorImages[1] = Image.createImage("/n/cn");
      this.cornerImage = Image.createImage("/n/mic" + SplashCanvas.frameChars[3]);
      ResourceLoader.buttonImages[1] = Image.createImage("/n/bk");
    }
    catch (IOException localIOException)
    {
      System.out.println(" *** Image File -Masafat- not Found");
    }
    // Each ruler entry is 40 pixels tall, so rowCount is the number of selectable entries; it is
    // also the upper bound for both choiceRow and rowHeaderX, and must not exceed the 33 rows of
    // distanceTable. If the image load above failed, this line throws NullPointerException because
    // rulerImages[0] is still null.
    Level.pageCount = (short)(this.rulerImages[0].getHeight() / 40);
  }

  private void setup()
  {
    this.headerStartX = (short)(SplashCanvas.screenWidth - this.rulerImages[1].getWidth() - 84);//x cordinet ruller
    this.rulerColumnStartX = (short)(SplashCanvas.screenWidth - 128);//x cordinet tabdeel
    // The scroll thumb track is 160 pixels long and divided into rowCount + 1 steps; for example,
    // with rowCount 33 the step is 160 / 34 = 4.
    this.offy1 = (short)(160 / (Level.pageCount + 1));
    // The thumb length is one step plus the remainder of the integer division, so thumb plus
    // travel fills exactly 160; with rowCount 33 the thumb is 4 + (160 - 136) = 28.
    this.pointer6 = (short)(this.offy1 + (160 - this.offy1 * (Level.pageCount + 1)));
  }

  public final void paint(Graphics paramGraphics)
  {
    if (!this.theEndAllReadyEnd)
    {
      // Layout depends on the screen size, so it runs on the first paint rather than in the
      // constructor.
      if (this.needsLayout)
      {
        setup();
        this.needsLayout = false;
      }
      Runtime.getRuntime().gc();
      paramGraphics.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
      paramGraphics.setColor(255, 255, 255);
      paramGraphics.fillRect(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
      for (this.LetterWidth = 0; this.LetterWidth < SplashCanvas.screenWidth; this.LetterWidth = (short)(this.LetterWidth + 60))
        paramGraphics.drawImage(ResourceLoader.buttonImages[0], this.LetterWidth, SplashCanvas.screenHeight - 20, 0);
      paramGraphics.drawImage(ResourceLoader.buttonImages[1], 2, getHeight() - 19, 0);

      switch (SplashCanvas.layoutMode)
      {
      case 3:
      case 4:
        paintRowPanel(paramGraphics);
        break;
      case 2:
      case 1:
        paintColumnPanel(paramGraphics);
      }

      paramGraphics.drawImage(this.cornerImage, SplashCanvas.screenWidth - this.cornerImage.getWidth(), SplashCanvas.screenHeight - this.cornerImage.getHeight(), 0);

      paramGraphics.setColor(255, 255, 255);
      paramGraphics.fillRoundRect(SplashCanvas.screenWidth - 6, 40, 2, 160, 7, 7);
      paramGraphics.fillRoundRect((SplashCanvas.screenWidth - 160) / 2 - 20, SplashCanvas.screenHeight - 25, 160, 2, 7, 7);
      paramGraphics.setColor(150, 150, 150);
      paramGraphics.fillRoundRect(SplashCanvas.screenWidth - 7, 40 + this.rulerColumn, 4, this.pointer6, 7, 7);
      paramGraphics.fillRoundRect((SplashCanvas.screenWidth - 160) / 2 + 140 - this.pointer6 + this.pointer1, SplashCanvas.screenHeight - 26, this.pointer6, 4, 7, 7);

      // The clips below keep the rulers off the bottom bar, and keep the horizontal ruler clear of
      // the right-hand column.
      paramGraphics.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 80);
      paramGraphics.drawImage(this.rulerImages[0], SplashCanvas.screenWidth - this.rulerImages[0].getWidth() - 20, this.rulerRow, 0);

      for (this.LetterWidth = 0; this.LetterWidth < SplashCanvas.screenWidth; this.LetterWidth = (short)(this.LetterWidth + 240))
        paramGraphics.drawImage(this.decorImages[0], SplashCanvas.screenWidth - this.decorImages[0].getWidth() - 11 - this.LetterWidth, this.headerRow, 0);

      paramGraphics.setClip(0, 0, SplashCanvas.screenWidth - 77, SplashCanvas.screenHeight - 20);

      paramGraphics.drawImage(this.rulerImages[1], this.headerStartX, SplashCanvas.screenHeight - this.rulerImages[1].getHeight() - 40, 0);
      for (this.LetterWidth = 0; this.LetterWidth < SplashCanvas.screenHeight; this.LetterWidth = (short)(this.LetterWidth + 320))
        paramGraphics.drawImage(this.decorImages[1], this.rulerColumnStartX, SplashCanvas.screenHeight - this.decorImages[1].getHeight() - 30 - this.LetterWidth, 0);
      // The table is indexed [rowHeaderX-1][choiceRow-1], so both selectors are 1-based and must
      // stay between 1 and 33, the table's size; a value of 0 or above 33 throws
      // ArrayIndexOutOfBoundsException here on the next paint.
      String d = String.valueOf(distanceTable[this.rowHeaderX-1][this.choiceRow-1]);
      paramGraphics.setColor(0, 0, 0);
      paramGraphics.setFont(Font.getFont(64, 0, 0));
      paramGraphics.drawString(d, 3 + this.rulerColumnStartX, 2 + this.headerRow, 0);
      paramGraphics.setFont(Font.getFont(0, 0, 8));
      paramGraphics.drawString("km", 11 + rulerColumnStartX, 20 + this.headerRow, 0);
    }
  }

  private static void paintRowPanel(Graphics g)
  {
    g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
    g.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
    g.drawImage(ResourceLoader.backgroundImages[1], 240, 0, 0);
    g.drawImage(ResourceLoader.backgroundImages[2], 0, 320, 0);
    g.drawImage(ResourceLoader.backgroundImages[3], 240, 320, 0);
    if (SplashCanvas.screenHeight > 640)
    {
      g.drawImage(ResourceLoader.backgroundImages[4], 0, 640, 0);
      g.drawImage(ResourceLoader.backgroundImages[5], 240, 640, 0);
    }
  }

  private static void paintColumnPanel(Graphics g)
  {
    g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
    g.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
    if (SplashCanvas.screenHeight > 320)
      g.drawImage(ResourceLoader.backgroundImages[1], 0, 320, 0);
  }

  public final synchronized void keyPressed(int paramInt)
  {
    int i = getGameAction(paramInt);
    if (i == 6)
      moveDown();
    if (i == 1)
      moveUp();
    if (i == 2)
      moveLeft();
    if (i == 5)
      moveRight();
    // -6 is treated as the exit soft key. No repaint follows it, because exitToMenu has already
    // nulled the images.
    if (paramInt == -6)
      exitToMenu();
    System.gc();
    if (paramInt != -6)
      repaint();
  }

  private void moveDown() {
    if (this.choiceRow < Level.pageCount) {
      // The highlight moves within the visible area until it would pass screenHeight - 140; after
      // that the ruler scrolls up under a fixed highlight.
      if (this.headerRow + 40 <= 
        SplashCanvas.screenHeight - 140)
        this.headerRow = (short)(this.headerRow + 40);
      else {
        this.rulerRow = (short)(this.rulerRow - 40);
      }
      this.choiceRow = (short)(this.choiceRow + 1);
      this.rulerColumn = (short)(this.rulerColumn + this.offy1);
      return;
    }this.choiceRow = 1;
    this.LetterWidth = 0;
    this.headerRow = 8;
    this.rulerRow = 4;
    this.rulerColumn = 0;
  }

  private void moveUp() { if (this.choiceRow > 1) {
      if (this.headerRow - 40 >= 0)
        this.headerRow = (short)(this.headerRow - 40);
      else {
        this.rulerRow = (short)(this.rulerRow + 40);
      }
      this.choiceRow = (short)(this.choiceRow - 1);
      this.rulerColumn = (short)(this.rulerColumn - this.offy1);
      return;
    }
    // Moving up from the first entry wraps to the last: the highlight first slides down as far as
    // the screen allows, then the ruler scrolls for the rest.
    while ((this.headerRow + 40 <= 
      SplashCanvas.screenHeight - 140 & this.choiceRow < Level.pageCount))
    {
      this.headerRow = (short)(this.headerRow + 40);
      this.choiceRow = (short)(this.choiceRow + 1);
    }
    // After wrapping to the last entry, the vertical ruler is shifted up so its bottom, plus 8
    // pixels of margin, lines up just below the highlighted row.
    this.rulerRow = (short)(this.rulerRow - (this.rulerImages[0].getHeight() + 8 - (this.headerRow + 40)));
    this.choiceRow = Level.pageCount;
    // This puts the thumb at the far end of the 160-pixel track, matching the pinned position set
    // in pointerReleased.
    this.rulerColumn = (short)(160 - this.pointer6);
  }

  private void moveLeft() { if (this.rowHeaderX < Level.pageCount) {
      // The column highlight slides left until it reaches 80 pixels, then the horizontal ruler
      // scrolls right instead.
      if (this.rulerColumnStartX + 40 > 80)
        this.rulerColumnStartX = (short)(this.rulerColumnStartX - 40);
      else {
        this.headerStartX = (short)(this.headerStartX + 40);
      }
      this.rowHeaderX = (short)(this.rowHeaderX + 1);
      this.pointer1 = (short)(this.pointer1 - this.offy1);
      return;
    }this.rowHeaderX = 1;
    this.LetterWidth = 0;
    this.headerStartX = (short)(SplashCanvas.screenWidth - this.rulerImages[1].getWidth() - 84);
    this.rulerColumnStartX = (short)(SplashCanvas.screenWidth - 128);
    this.pointer1 = 0;
  }

  private void moveRight() {
    if (this.rowHeaderX > 1) {
      if (this.rulerColumnStartX - 40 <= 
        SplashCanvas.screenWidth - 180)
        this.rulerColumnStartX = (short)(this.rulerColumnStartX + 40);
      else {
        this.headerStartX = (short)(this.headerStartX - 40);
      }
      this.rowHeaderX = (short)(this.rowHeaderX - 1);
      this.pointer1 = (short)(this.pointer1 + this.offy1);
      return;
    }
    // Moving right from the first column wraps to the last, stepping the highlight left while it
    // stays at least 40 pixels from the edge.
    while ((this.rulerColumnStartX - 40 >= 40 & this.rowHeaderX < Level.pageCount))
    {
      this.rulerColumnStartX = (short)(this.rulerColumnStartX - 40);
      this.rowHeaderX = (short)(this.rowHeaderX + 1);
    }
    this.headerStartX = (short)(this.rulerColumnStartX + 4);
    this.rowHeaderX = Level.pageCount;
    // A fixed value marks the horizontal thumb as pinned at its far end; pointerReleased uses the
    // same value.
    this.pointer1 = -135;
  }

  private void exitToMenu()
  {
    // This flag is set before the images and the table are released, so paint and pointer
    // callbacks stop touching them.
    this.theEndAllReadyEnd = true;
    this.distanceTable = (int[][])null;
    this.cornerImage = null;

    for (this.LetterWidth = 0; this.LetterWidth < 2; this.LetterWidth = (short)(this.LetterWidth + 1))
    {
      this.rulerImages[this.LetterWidth] = null;
      this.decorImages[this.LetterWidth] = null;
    }
    SplashCanvas.host.showMainMenu();
  }

  public final void keyRepeated(int paramInt)
  {
    keyPressed(paramInt);
  }

  /**
   * Each call starts a new thread that applies the scroll not yet applied and then ends.
   */
  private void startScrolling()
  {
    new Thread(this).start();
  }

  public final synchronized void run()
  {
    // The screen may have been left, and its images released, before this thread runs.
    if (this.theEndAllReadyEnd)
      return;
    // Dragging scrolls only on an axis whose ruler image is larger than the screen; the thumb
    // moves opposite to the content, scaled from 40 pixel entries to its steps.
    if (this.rulerImages[0].getHeight() > SplashCanvas.screenHeight)
    {
      this.headerRow = (short)(this.headerRow + this.rowScrollRate);
      this.rulerRow = (short)(this.rulerRow + this.rowScrollRate);
      this.rulerColumn = (short)(this.rulerColumn - this.rowScrollRate * this.offy1 / 40);
    }
    if (this.rulerImages[1].getWidth() > SplashCanvas.screenWidth)
    {
      this.rulerColumnStartX = (short)(this.rulerColumnStartX + this.pointer2);
      this.headerStartX = (short)(this.headerStartX + this.pointer2);
      this.pointer1 = (short)(this.pointer1 - this.pointer2 * this.offy1 / 40);
    }
    repaint();
    // The deltas are used up, so a later thread applies only what was dragged since.
    this.rowScrollRate = 0;
    this.pointer2 = 0;
  }

  public final synchronized void pointerPressed(int paramInt1, int paramInt2)
  {
    if (!this.theEndAllReadyEnd)
       { 
      if (paramInt2 > getHeight() - 29)
      {
        if (paramInt1 < 10 + ResourceLoader.buttonImages[1].getWidth())
        {
          exitToMenu();
          return;
        }
      }
      else
      {
        // a tap on the vertical ruler picks a row, a tap on the horizontal ruler picks a column
        if ((paramInt1 > SplashCanvas.screenWidth - this.rulerImages[0].getWidth() - 20) & (paramInt1 < SplashCanvas.screenWidth) & (paramInt2 > 5) & (paramInt2 < SplashCanvas.screenHeight - this.cornerImage.getHeight()))
        {
          // The tap's offset into the ruler becomes a 1-based entry at 40 pixels per entry;
          // offsets of 50 or less all map to the first entry, so 130 gives 130 / 40 + 1 = 4. A tap
          // below the last entry picks the last one.
          this.pointer0 = (short)(paramInt2 - this.rulerRow);
          if (this.pointer0 <= 50)
            this.pointer0 = 1;
          else {
            this.pointer0 = (short)(this.pointer0 / 40 + 1);
          }
          if (this.pointer0 > Level.pageCount)
            this.pointer0 = Level.pageCount;
          // A second tap on the row that is already selected is passed on as key code -5;
          // otherwise the tap only moves the highlight.
          if (this.choiceRow == this.pointer0)
          {
            this.choiceRow = this.pointer0;
            keyPressed(-5);
          }
          else
          {
            this.choiceRow = this.pointer0;

            this.headerRow = (short)(4 + (this.rulerRow + (this.choiceRow - 1) * 40));
            repaint();
          }
        }
        else if ((paramInt1 > 0) & (paramInt1 < SplashCanvas.screenWidth - this.cornerImage.getWidth() - 4) & (paramInt2 > SplashCanvas.screenHeight - this.rulerImages[1].getHeight() - 40) & (paramInt2 < SplashCanvas.screenHeight - 20))
        {
          // Columns are counted from the right edge of the horizontal ruler, so the rightmost
          // column is 1; a tap left of the last column picks the last one.
          this.pointer5 = (short)(this.headerStartX + this.rulerImages[1].getWidth() - paramInt1);
          if (this.pointer5 <= 50)
            this.pointer5 = 1;
          else {
            this.pointer5 = (short)(this.pointer5 / 40 + 1);
          }
          if (this.pointer5 > Level.pageCount)
            this.pointer5 = Level.pageCount;
          if (this.rowHeaderX == this.pointer5)
          {
            this.rowHeaderX = this.pointer5;
            keyPressed(-5);
          }
          else
          {
            this.rowHeaderX = this.pointer5;

            // These steps snap the column highlight to the 40-pixel grid of the ruler that holds
            // the tapped x, offset by -4.
            this.rulerColumnStartX = (short)(paramInt1 - this.headerStartX);

            this.rulerColumnStartX = (short)(this.rulerColumnStartX / 40 + 1);

            this.rulerColumnStartX = (short)(this.rulerColumnStartX - 1);

            this.rulerColumnStartX = (short)(40 * this.rulerColumnStartX + this.headerStartX - 4);
            repaint();
          }
        }
        // The tap position is kept as the starting point for the drag deltas computed in
        // pointerDragged.
        this.rivalwinkey5 = (short)paramInt2;
        this.rivalwinkey9 = (short)paramInt1;
      }
    }
  }

  public final synchronized void pointerDragged(int paramInt1, int paramInt2)
  {
    if (!this.theEndAllReadyEnd)
         {
      if ((paramInt1 > SplashCanvas.screenWidth - this.rulerImages[0].getWidth() - 20) & (paramInt1 < SplashCanvas.screenWidth) & (paramInt2 > 5) & (paramInt2 < SplashCanvas.screenHeight - this.cornerImage.getHeight()))
      {
        // Each drag event adds the distance moved since the previous event to its axis's delta
        // and clears the other axis's, so one thread run moves only one axis.
        this.rowScrollRate = (short)(this.rowScrollRate + paramInt2 - this.rivalwinkey5);
        this.rivalwinkey5 = (short)paramInt2;
        this.pointer2 = 0;
        startScrolling();
      }
      else if ((paramInt1 > 0) & (paramInt1 < SplashCanvas.screenWidth - this.cornerImage.getWidth() - 4) & (paramInt2 > SplashCanvas.screenHeight - this.rulerImages[1].getHeight() - 40) & (paramInt2 < SplashCanvas.screenHeight - 20))
      {
        this.pointer2 = (short)(this.pointer2 + paramInt1 - this.rivalwinkey9);
        this.rivalwinkey9 = (short)paramInt1;
        this.rowScrollRate = 0;
        startScrolling();
      }
    }
  }

  public final synchronized void pointerReleased(int paramInt1, int paramInt2)
  {
    if (!this.theEndAllReadyEnd)
        {
      // apply what is still pending of the drag, then snap the rulers back inside their bounds
      run();
      if (this.rulerRow > 4)
      {
        this.headerRow = (short)(this.headerRow - (this.rulerRow - 4));
        this.rulerRow = (short)(this.rulerRow - (this.rulerRow - 4));
        this.rulerColumn = 0;
      }
      else if ((this.rulerImages[0].getHeight() > SplashCanvas.screenHeight) & (this.rulerRow + this.rulerImages[0].getHeight() < SplashCanvas.screenHeight))
      {
        short rowShift = this.rulerRow;

        // An underscrolled vertical ruler is pinned so its bottom sits above the corner image.
        this.rulerRow = (short)(SplashCanvas.screenHeight - this.rulerImages[0].getHeight() - this.cornerImage.getHeight());

        rowShift = (short)(rowShift - this.rulerRow);
        this.headerRow = (short)(this.headerRow + rowShift * -1);
        this.rulerColumn = (short)(160 - this.pointer6);
      }
      // The horizontal ruler is pinned at 4 when dragged past its left edge; the highlight keeps
      // its offset relative to the ruler.
      if (this.headerStartX > 5)
      {
        short columnShift = this.headerStartX;

        this.headerStartX = 4;

        columnShift = (short)(columnShift - this.headerStartX);
        this.rulerColumnStartX = (short)(this.rulerColumnStartX + columnShift * -1);
        this.pointer1 = -135;
      }
      else if ((this.rulerImages[1].getWidth() > SplashCanvas.screenWidth) & (this.headerStartX + this.rulerImages[1].getWidth() < SplashCanvas.screenWidth - this.cornerImage.getWidth() + 4))
      {
        // When dragged too far the other way, the ruler returns to its starting x from setup, and
        // the highlight moves by the same shift.
        this.rulerColumnStartX = (short)(this.rulerColumnStartX + (this.headerStartX - (SplashCanvas.screenWidth - this.rulerImages[1].getWidth() - 84)) * -1);

        this.headerStartX = (short)(this.headerStartX + (this.headerStartX - (SplashCanvas.screenWidth - this.rulerImages[1].getWidth() - 84)) * -1);
        this.pointer1 = 0;
      }
      repaint();
    }
  }
}
