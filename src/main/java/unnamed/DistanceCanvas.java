/*
 * Shows a distance lookup screen with two scrolling rulers of entries, one vertical for rows and
 * one horizontal for columns, each with a highlight band, and prints the table value in km where
 * the two highlights cross. Keys step the selection by one 40 pixel entry and wrap past either
 * end: the highlight moves until it nears a screen edge, and after that the ruler scrolls instead.
 * Taps pick an entry directly, and drags scroll the rulers through short threads that each call
 * run. Positions, selection and scrollbar offsets live in shared fields that the synchronized
 * handlers and run update and that paint reads. Layout is computed on the first paint, and
 * exitToMenu sets leaving before releasing the images, after which paint, run and the pointer
 * handlers do nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runnable lets each drag event apply its scroll on its own thread; pointerReleased also calls run
 * directly.
 */
public final class DistanceCanvas extends Canvas implements Runnable
{
  /**
   * Starts true so the first paint calls setup once and clears it; nothing in this class sets it
   * true again.
   */
  public boolean needsLayout = true;
  /**
   * Set only by exitToMenu; once true, paint, run and the three pointer handlers return at once,
   * so they never touch the images it releases.
   */
  public boolean leaving = false;
  /**
   * Index 0 is the vertical ruler of rows, whose height also fixes Level.rowCount; index 1 is the
   * horizontal ruler of columns, placed by its width.
   */
  public Image[] rulerImages = new Image[2];
  /**
   * Highlight bands: index 0 is tiled across the width at rowHighlightY, and index 1 is tiled up
   * the height at columnHighlightX.
   */
  public Image[] decorImages = new Image[2];
  public Image cornerImage;
  /**
   * Read by paint as distanceTable[selectedColumn-1][selectedRow-1] and drawn with a km label;
   * exitToMenu sets the field to null.
   */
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

  /**
   * Shared loop counter for the tiling loops in paint and the release loop in exitToMenu; its
   * value between calls carries no meaning.
   */
  public short tileX=0;
  /**
   * Left edge of the column highlight and anchor of the distance text; one-entry key steps, drags
   * and release snaps keep it at columnRulerX + rulerImages[1] width - 44 - (selectedColumn - 1) *
   * 40, so column 1 sits at the ruler's right end.
   */
  public short columnHighlightX;
  /**
   * Top of the row highlight; one-entry key steps, row taps, drags and release snaps keep it at
   * rowRulerY + 4 + (selectedRow - 1) * 40, so the starting 8 marks the first entry under a ruler
   * at 4.
   */
  public short rowHighlightY = 8;
  /**
   * 1-based index of the chosen column; Left increases it, counting from the right end of the
   * horizontal ruler.
   */
  public short selectedColumn = 1;
  /**
   * 1-based index of the chosen row; Down increases it.
   */
  public short selectedRow = 1;
  /**
   * Top of the vertical ruler; 4 shows the first entry at the top, and each scroll step subtracts
   * 40.
   */
  public short rowRulerY = 4;
  /**
   * Left edge of the horizontal ruler; setup puts its right edge 84 pixels from the screen's right
   * edge, where column 1 shows.
   */
  public short columnRulerX;
  /**
   * Length of both scrollbar thumbs on their 160 pixel tracks.
   */
  public short thumbLength;
  /**
   * Offset of the vertical thumb down its track: 0 at row 1, growing by thumbStep per row.
   */
  public short rowThumbOffset=0;
  /**
   * Offset of the horizontal thumb: 0 at column 1, turning negative as columns increase, which
   * slides the thumb left.
   */
  public short columnThumbOffset=0;
  public short thumbStep;
  /**
   * Last pointer y seen on the vertical ruler, so each drag event adds only the movement since the
   * previous one.
   */
  public short lastPointerY;
  /**
   * Vertical drag that run has not yet applied; run adds it to the ruler and highlight and then
   * clears it.
   */
  public short dragDeltaY;
  /**
   * Horizontal counterparts of lastPointerY and dragDeltaY.
   */
  public short lastPointerX;
  public short dragDeltaX;
  public short tappedRow;
  public short tappedColumn;

  public DistanceCanvas()
  {
    System.gc();
    try
    {
      // The two ruler paths differ only in the last letter; the middle characters come from
      // SplashCanvas.frameChars at fixed index 5 and at Level.currentPage.
      this.rulerImages[0] = Image.createImage("/n/m" + SplashCanvas.frameChars[5] + SplashCanvas.frameChars[Level.currentPage] + "h");
      this.rulerImages[1] = Image.createImage("/n/m" + SplashCanvas.frameChars[5] + SplashCanvas.frameChars[Level.currentPage] + "v");
      this.decorImages[0] = Image.createImage("/n/cs");
      this.decorImages[1] = Image.createImage("/n/cn");
      this.cornerImage = Image.createImage("/n/mic" + SplashCanvas.frameChars[3]);
      // Fills the shared ResourceLoader slot that paint draws at the bottom left and that
      // pointerPressed uses to size the exit tap area.
      ResourceLoader.buttonImages[1] = Image.createImage("/n/bk");
    }
    catch (IOException e)
    {
      // Any failed load ends up here, and construction goes on with whatever images had loaded
      // before it.
      System.out.println(" *** Image File -Masafat- not Found");
    }
    // Each ruler entry is 40 pixels tall, so rowCount is the number of selectable entries; it is
    // also the upper bound for both selectedRow and selectedColumn, and must not exceed the 33 rows of
    // distanceTable. If the image load above failed, this line throws NullPointerException because
    // rulerImages[0] is still null.
    Level.rowCount = (short)(this.rulerImages[0].getHeight() / 40);
  }

  /**
   * Derives positions from the screen width and Level.rowCount; it runs on the first paint, after
   * the constructor has set rowCount.
   */
  private void setup()
  {
    // For example, a 240 pixel screen and a ruler 1320 wide give 240 - 1320 - 84 = -1164, which
    // puts the ruler's right end, holding column 1, on screen.
    this.columnRulerX = (short)(SplashCanvas.screenWidth - this.rulerImages[1].getWidth() - 84);//x cordinet ruller
    // Puts the column highlight 44 pixels left of the ruler's right edge, over column 1; a 240
    // pixel screen gives 112.
    this.columnHighlightX = (short)(SplashCanvas.screenWidth - 128);//x cordinet tabdeel
    // Splits the 160 pixel track into rowCount + 1 steps and gives the remainder to the thumb:
    // with rowCount 33, thumbStep is 160 / 34 = 4 and thumbLength is 4 + (160 - 136) = 28, so 33
    // steps plus the thumb fill exactly 160.
    this.thumbStep = (short)(160 / (Level.rowCount + 1));
    this.thumbLength = (short)(this.thumbStep + (160 - this.thumbStep * (Level.rowCount + 1)));
  }

  /**
   * Draws back to front: white fill, bottom bar and back button, background by layout mode, corner
   * image, scrollbars, vertical ruler and row band, horizontal ruler and column band, and last the
   * distance text so it sits on top.
   */
  public final void paint(Graphics g)
  {
    if (!this.leaving)
    {
      if (this.needsLayout)
      {
        setup();
        this.needsLayout = false;
      }
      Runtime.getRuntime().gc();
      g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
      // Tiles buttonImages[0] every 60 pixels across the 20 pixel bottom bar.
      for (this.tileX = 0; this.tileX < SplashCanvas.screenWidth; this.tileX = (short)(this.tileX + 60))
        g.drawImage(ResourceLoader.buttonImages[0], this.tileX, SplashCanvas.screenHeight - 20, 0);
      g.drawImage(ResourceLoader.buttonImages[1], 2, getHeight() - 19, 0);

      // Modes 3 and 4 draw a two-column background grid and modes 1 and 2 a single column; any
      // other mode leaves the white fill showing.
      switch (SplashCanvas.layoutMode)
      {
      case 3:
      case 4:
        paintRowPanel(g);
        break;
      case 2:
      case 1:
        paintColumnPanel(g);
      }

      g.drawImage(this.cornerImage, SplashCanvas.screenWidth - this.cornerImage.getWidth(), SplashCanvas.screenHeight - this.cornerImage.getHeight(), 0);

      g.setColor(255, 255, 255);
      // Vertical track at width - 6 from y 40 to 200; horizontal track 160 long, centred and then
      // shifted 20 pixels left.
      g.fillRoundRect(SplashCanvas.screenWidth - 6, 40, 2, 160, 7, 7);
      g.fillRoundRect((SplashCanvas.screenWidth - 160) / 2 - 20, SplashCanvas.screenHeight - 25, 160, 2, 7, 7);
      g.setColor(150, 150, 150);
      g.fillRoundRect(SplashCanvas.screenWidth - 7, 40 + this.rowThumbOffset, 4, this.thumbLength, 7, 7);
      // The horizontal thumb's right end starts 140 pixels into its track, and a negative
      // columnThumbOffset slides it left.
      g.fillRoundRect((SplashCanvas.screenWidth - 160) / 2 + 140 - this.thumbLength + this.columnThumbOffset, SplashCanvas.screenHeight - 26, this.thumbLength, 4, 7, 7);

      // The vertical ruler can reach far past the screen once scrolled; this clip stops it, and
      // the row band, 80 pixels above the bottom.
      g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 80);
      // The ruler's right edge sits 20 pixels in from the screen's right edge, the same edge the
      // row tap test uses.
      g.drawImage(this.rulerImages[0], SplashCanvas.screenWidth - this.rulerImages[0].getWidth() - 20, this.rowRulerY, 0);

      // Tiles the row band leftward from 11 pixels off the right edge, one copy for each 240
      // pixels of width.
      for (this.tileX = 0; this.tileX < SplashCanvas.screenWidth; this.tileX = (short)(this.tileX + 240))
        g.drawImage(this.decorImages[0], SplashCanvas.screenWidth - this.decorImages[0].getWidth() - 11 - this.tileX, this.rowHighlightY, 0);

      // Leaves out the right 77 pixels and the bottom bar, so the horizontal ruler, which can
      // reach past either side, stops short of the right edge.
      g.setClip(0, 0, SplashCanvas.screenWidth - 77, SplashCanvas.screenHeight - 20);

      // The bottom of the horizontal ruler sits 40 pixels above the screen's bottom edge.
      g.drawImage(this.rulerImages[1], this.columnRulerX, SplashCanvas.screenHeight - this.rulerImages[1].getHeight() - 40, 0);
      // Tiles the column band upward, one copy for each 320 pixels of height.
      for (this.tileX = 0; this.tileX < SplashCanvas.screenHeight; this.tileX = (short)(this.tileX + 320))
        g.drawImage(this.decorImages[1], this.columnHighlightX, SplashCanvas.screenHeight - this.decorImages[1].getHeight() - 30 - this.tileX, 0);
      // The table is indexed [selectedColumn-1][selectedRow-1], so both selectors are 1-based and must
      // stay between 1 and 33, the table's size; a value of 0 or above 33 throws
      // ArrayIndexOutOfBoundsException here on the next paint.
      String d = String.valueOf(distanceTable[this.selectedColumn-1][this.selectedRow-1]);
      g.setColor(0, 0, 0);
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
      // The value is drawn 3 and 2 pixels inside the crossing of the two highlights, with the unit
      // below it.
      g.drawString(d, 3 + this.columnHighlightX, 2 + this.rowHighlightY, 0);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      g.drawString("km", 11 + columnHighlightX, 20 + this.rowHighlightY, 0);
    }
  }

  /**
   * Draws 240 by 320 tiles from ResourceLoader.backgroundImages in two columns: two rows, plus a
   * third only when the screen is taller than 640.
   */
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

  /**
   * Draws one 240 wide column: the first tile, and the second under it only when the screen is
   * taller than 320.
   */
  private static void paintColumnPanel(Graphics g)
  {
    g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
    g.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
    if (SplashCanvas.screenHeight > 320)
      g.drawImage(ResourceLoader.backgroundImages[1], 0, 320, 0);
  }

  /**
   * Synchronized with run and the pointer handlers, so a step never interleaves with a drag being
   * applied. Each direction calls one mover; -6 calls exitToMenu and is the only key that gets no
   * repaint.
   */
  public final synchronized void keyPressed(int keyCode)
  {
    int gameAction = getGameAction(keyCode);
    if (gameAction == Canvas.DOWN)
      moveDown();
    if (gameAction == Canvas.UP)
      moveUp();
    if (gameAction == Canvas.LEFT)
      moveLeft();
    if (gameAction == Canvas.RIGHT)
      moveRight();
    if (keyCode == -6)
      exitToMenu();
    System.gc();
    if (keyCode != -6)
      repaint();
  }

  /**
   * Steps to the next row. On a 320 pixel screen the limit is 180, so the highlight goes 8, 48,
   * 88, 128, 168, and from row 6 on the ruler moves up 40 per step while the highlight stays put.
   */
  private void moveDown() {
    if (this.selectedRow < Level.rowCount) {
      if (this.rowHighlightY + 40 <= 
        SplashCanvas.screenHeight - 140)
        this.rowHighlightY = (short)(this.rowHighlightY + 40);
      else {
        this.rowRulerY = (short)(this.rowRulerY - 40);
      }
      this.selectedRow = (short)(this.selectedRow + 1);
      this.rowThumbOffset = (short)(this.rowThumbOffset + this.thumbStep);
      return;
    }this.selectedRow = 1;
    this.tileX = 0;
    this.rowHighlightY = 8;
    this.rowRulerY = 4;
    this.rowThumbOffset = 0;
  }

  /**
   * Mirrors moveDown: the highlight moves up while its top stays at 0 or below it on screen, and
   * otherwise the ruler moves down 40.
   */
  private void moveUp() { if (this.selectedRow > 1) {
      if (this.rowHighlightY - 40 >= 0)
        this.rowHighlightY = (short)(this.rowHighlightY - 40);
      else {
        this.rowRulerY = (short)(this.rowRulerY + 40);
      }
      this.selectedRow = (short)(this.selectedRow - 1);
      this.rowThumbOffset = (short)(this.rowThumbOffset - this.thumbStep);
      return;
    }
    // Wrapping from row 1 to the last row first walks the highlight down as far as the screen
    // limit allows; selectedRow counts only so the walk stops at rowCount, and is set again right
    // after.
    while ((this.rowHighlightY + 40 <= 
      SplashCanvas.screenHeight - 140 & this.selectedRow < Level.rowCount))
    {
      this.rowHighlightY = (short)(this.rowHighlightY + 40);
      this.selectedRow = (short)(this.selectedRow + 1);
    }
    // Shifts the ruler so its last entry lines up with the highlight. With rowCount 33, a ruler
    // 1320 tall, a 320 pixel screen and the ruler at 4, the highlight walks to 168 and the ruler
    // moves up 1320 + 8 - 208 = 1120 to -1116. The last entry's top, -1116 + 32 * 40 = 164, is
    // then 4 above the highlight.
    this.rowRulerY = (short)(this.rowRulerY - (this.rulerImages[0].getHeight() + 8 - (this.rowHighlightY + 40)));
    this.selectedRow = Level.rowCount;
    this.rowThumbOffset = (short)(160 - this.thumbLength);
  }

  /**
   * Steps to the next column, which lies further left on the ruler. The highlight moves left 40
   * while it is right of x 40; otherwise the ruler moves right 40 under a still highlight.
   */
  private void moveLeft() { if (this.selectedColumn < Level.rowCount) {
      if (this.columnHighlightX + 40 > 80)
        this.columnHighlightX = (short)(this.columnHighlightX - 40);
      else {
        this.columnRulerX = (short)(this.columnRulerX + 40);
      }
      this.selectedColumn = (short)(this.selectedColumn + 1);
      this.columnThumbOffset = (short)(this.columnThumbOffset - this.thumbStep);
      return;
    }this.selectedColumn = 1;
    this.tileX = 0;
    this.columnRulerX = (short)(SplashCanvas.screenWidth - this.rulerImages[1].getWidth() - 84);
    this.columnHighlightX = (short)(SplashCanvas.screenWidth - 128);
    this.columnThumbOffset = 0;
  }

  /**
   * Steps back toward column 1: the highlight moves right 40 while its x is at most width - 140,
   * and otherwise the ruler moves left 40.
   */
  private void moveRight() {
    if (this.selectedColumn > 1) {
      if (this.columnHighlightX - 40 <= 
        SplashCanvas.screenWidth - 180)
        this.columnHighlightX = (short)(this.columnHighlightX + 40);
      else {
        this.columnRulerX = (short)(this.columnRulerX - 40);
      }
      this.selectedColumn = (short)(this.selectedColumn - 1);
      this.columnThumbOffset = (short)(this.columnThumbOffset + this.thumbStep);
      return;
    }
    // Wrapping from column 1 to the last column walks the highlight left while it stays at x 40 or
    // more; on a 240 pixel screen it starts at 112, steps to 72, and stops because 32 is below 40.
    while ((this.columnHighlightX - 40 >= 40 & this.selectedColumn < Level.rowCount))
    {
      this.columnHighlightX = (short)(this.columnHighlightX - 40);
      this.selectedColumn = (short)(this.selectedColumn + 1);
    }
    // Puts the ruler's left edge 4 pixels right of the highlight, the same 4 pixel offset the rows
    // keep between an entry and its highlight.
    this.columnRulerX = (short)(this.columnHighlightX + 4);
    this.selectedColumn = Level.rowCount;
    this.columnThumbOffset = -135;
  }

  /**
   * Sets leaving before releasing anything, so a queued paint, drag thread or pointer event that
   * comes later returns early instead of reading the null images or table; then it hands over to
   * SplashCanvas.host.showMainMenu.
   */
  private void exitToMenu()
  {
    this.leaving = true;
    this.distanceTable = null;
    this.cornerImage = null;

    for (this.tileX = 0; this.tileX < 2; this.tileX = (short)(this.tileX + 1))
    {
      this.rulerImages[this.tileX] = null;
      this.decorImages[this.tileX] = null;
    }
    SplashCanvas.host.showMainMenu();
  }

  /**
   * A held key repeats the full key handling, so holding a direction keeps stepping and wraps at
   * either end.
   */
  public final void keyRepeated(int keyCode)
  {
    keyPressed(keyCode);
  }

  /**
   * Each call starts a new thread that applies the scroll not yet applied and then ends.
   */
  private void startScrolling()
  {
    // Threads started by fast drag events wait on the object lock in run and apply one at a time.
    new Thread(this).start();
  }

  /**
   * Holds the same lock as the handlers; the ruler and highlight move by the same delta, so the
   * selection does not change during a drag.
   */
  public final synchronized void run()
  {
    // The screen may have been left, and its images released, before this thread runs.
    if (this.leaving)
      return;
    // Dragging scrolls only on an axis whose ruler image is larger than the screen; the thumb
    // moves opposite to the content, scaled from 40 pixel entries to its steps.
    if (this.rulerImages[0].getHeight() > SplashCanvas.screenHeight)
    {
      this.rowHighlightY = (short)(this.rowHighlightY + this.dragDeltaY);
      this.rowRulerY = (short)(this.rowRulerY + this.dragDeltaY);
      // Example: a 20 pixel drag down with thumbStep 4 moves the thumb up by 20 * 4 / 40 = 2
      // pixels; integer division drops any fraction.
      this.rowThumbOffset = (short)(this.rowThumbOffset - this.dragDeltaY * this.thumbStep / 40);
    }
    if (this.rulerImages[1].getWidth() > SplashCanvas.screenWidth)
    {
      this.columnHighlightX = (short)(this.columnHighlightX + this.dragDeltaX);
      this.columnRulerX = (short)(this.columnRulerX + this.dragDeltaX);
      this.columnThumbOffset = (short)(this.columnThumbOffset - this.dragDeltaX * this.thumbStep / 40);
    }
    repaint();
    // The deltas are used up, so a later thread applies only what was dragged since.
    this.dragDeltaY = 0;
    this.dragDeltaX = 0;
  }

  /**
   * In the bottom 29 pixels only the back button area at the left acts; above that, a tap on a
   * ruler selects an entry, and any tap records the point drags measure from.
   */
  public final synchronized void pointerPressed(int x, int y)
  {
    if (!this.leaving)
       { 
      if (y > getHeight() - 29)
      {
        if (x < 10 + ResourceLoader.buttonImages[1].getWidth())
        {
          exitToMenu();
          return;
        }
      }
      else
      {
        // a tap on the vertical ruler picks a row, a tap on the horizontal ruler picks a column
        if ((x > SplashCanvas.screenWidth - this.rulerImages[0].getWidth() - 20) & (x < SplashCanvas.screenWidth) & (y > 5) & (y < SplashCanvas.screenHeight - this.cornerImage.getHeight()))
        {
          // The tap's offset into the ruler becomes a 1-based entry at 40 pixels per entry;
          // offsets of 50 or less all map to the first entry, so 130 gives 130 / 40 + 1 = 4. A tap
          // below the last entry picks the last one.
          this.tappedRow = (short)(y - this.rowRulerY);
          if (this.tappedRow <= 50)
            this.tappedRow = 1;
          else {
            this.tappedRow = (short)(this.tappedRow / 40 + 1);
          }
          if (this.tappedRow > Level.rowCount)
            this.tappedRow = Level.rowCount;
          // Tapping the entry already selected moves nothing and passes -5 to keyPressed, which
          // runs its checks and repaints.
          if (this.selectedRow == this.tappedRow)
          {
            this.selectedRow = this.tappedRow;
            keyPressed(-5);
          }
          else
          {
            this.selectedRow = this.tappedRow;

            // Example: a tap at y 130 with the ruler at 4 gives offset 126, row 4, and a highlight
            // at 4 + 4 + 3 * 40 = 128.
            this.rowHighlightY = (short)(4 + (this.rowRulerY + (this.selectedRow - 1) * 40));
            repaint();
          }
        }
        else if ((x > 0) & (x < SplashCanvas.screenWidth - this.cornerImage.getWidth() - 4) & (y > SplashCanvas.screenHeight - this.rulerImages[1].getHeight() - 40) & (y < SplashCanvas.screenHeight - 20))
        {
          // Columns are counted from the right edge of the horizontal ruler, so the rightmost
          // column is 1; a tap left of the last column picks the last one.
          this.tappedColumn = (short)(this.columnRulerX + this.rulerImages[1].getWidth() - x);
          if (this.tappedColumn <= 50)
            this.tappedColumn = 1;
          else {
            this.tappedColumn = (short)(this.tappedColumn / 40 + 1);
          }
          if (this.tappedColumn > Level.rowCount)
            this.tappedColumn = Level.rowCount;
          if (this.selectedColumn == this.tappedColumn)
          {
            this.selectedColumn = this.tappedColumn;
            keyPressed(-5);
          }
          else
          {
            this.selectedColumn = this.tappedColumn;

            // Snaps the tap to a 40 pixel cell counted from the ruler's left edge and puts the
            // highlight 4 pixels left of that cell; the +1 and -1 cancel. With the ruler at -300
            // and a tap at 105, (105 + 300) / 40 = 10, so the highlight goes to 400 - 300 - 4 =
            // 96.
            this.columnHighlightX = (short)(x - this.columnRulerX);

            this.columnHighlightX = (short)(this.columnHighlightX / 40 + 1);

            this.columnHighlightX = (short)(this.columnHighlightX - 1);

            this.columnHighlightX = (short)(40 * this.columnHighlightX + this.columnRulerX - 4);
            repaint();
          }
        }
        // Recorded for every tap above the bottom strip, so the first drag event measures from the
        // press point.
        this.lastPointerY = (short)y;
        this.lastPointerX = (short)x;
      }
    }
  }

  /**
   * Uses the same hit areas as a tap, so drags on the vertical ruler scroll rows, drags over the
   * horizontal ruler scroll columns, and other drags are ignored.
   */
  public final synchronized void pointerDragged(int x, int y)
  {
    if (!this.leaving)
         {
      if ((x > SplashCanvas.screenWidth - this.rulerImages[0].getWidth() - 20) & (x < SplashCanvas.screenWidth) & (y > 5) & (y < SplashCanvas.screenHeight - this.cornerImage.getHeight()))
      {
        // Each drag event adds the distance moved since the previous event to its axis's delta
        // and clears the other axis's, so one thread run moves only one axis.
        this.dragDeltaY = (short)(this.dragDeltaY + y - this.lastPointerY);
        this.lastPointerY = (short)y;
        this.dragDeltaX = 0;
        startScrolling();
      }
      else if ((x > 0) & (x < SplashCanvas.screenWidth - this.cornerImage.getWidth() - 4) & (y > SplashCanvas.screenHeight - this.rulerImages[1].getHeight() - 40) & (y < SplashCanvas.screenHeight - 20))
      {
        this.dragDeltaX = (short)(this.dragDeltaX + x - this.lastPointerX);
        this.lastPointerX = (short)x;
        this.dragDeltaY = 0;
        startScrolling();
      }
    }
  }

  public final synchronized void pointerReleased(int x, int y)
  {
    if (!this.leaving)
        {
      // apply what is still pending of the drag, then snap the rulers back inside their bounds
      run();
      // A vertical ruler dragged below 4 moves back up by the excess, and the highlight with it,
      // so row 1 returns to the top and the selection is unchanged.
      if (this.rowRulerY > 4)
      {
        this.rowHighlightY = (short)(this.rowHighlightY - (this.rowRulerY - 4));
        this.rowRulerY = 4;
        this.rowThumbOffset = 0;
      }
      else if ((this.rulerImages[0].getHeight() > SplashCanvas.screenHeight) & (this.rowRulerY + this.rulerImages[0].getHeight() < SplashCanvas.screenHeight))
      {
        // A tall ruler whose bottom was dragged above the screen bottom is set to end the corner
        // image's height above the bottom, and the highlight shifts by the same amount.
        short oldRulerY = this.rowRulerY;

        this.rowRulerY = (short)(SplashCanvas.screenHeight - this.rulerImages[0].getHeight() - this.cornerImage.getHeight());

        this.rowHighlightY += this.rowRulerY - oldRulerY;
        this.rowThumbOffset = (short)(160 - this.thumbLength);
      }
      // A horizontal ruler pulled right of 5 goes back to 4, the highlight shifts equally, and the
      // thumb takes the same -135 as when wrapping to the last column.
      if (this.columnRulerX > 5)
      {
        short oldRulerX = this.columnRulerX;

        this.columnRulerX = 4;

        this.columnHighlightX += this.columnRulerX - oldRulerX;
        this.columnThumbOffset = -135;
      }
      else if ((this.rulerImages[1].getWidth() > SplashCanvas.screenWidth) & (this.columnRulerX + this.rulerImages[1].getWidth() < SplashCanvas.screenWidth - this.cornerImage.getWidth() + 4))
      {
        // The two lines move the ruler back to its setup position, width - ruler width - 84, and
        // the highlight by the same distance, since ruler + (ruler - target) * -1 equals target.
        // With a target of -1164 and the ruler at -1200, both move right 36.
        this.columnHighlightX = (short)(this.columnHighlightX + (this.columnRulerX - (SplashCanvas.screenWidth - this.rulerImages[1].getWidth() - 84)) * -1);

        this.columnRulerX = (short)(this.columnRulerX + (this.columnRulerX - (SplashCanvas.screenWidth - this.rulerImages[1].getWidth() - 84)) * -1);
        this.columnThumbOffset = 0;
      }
      repaint();
    }
  }
}
