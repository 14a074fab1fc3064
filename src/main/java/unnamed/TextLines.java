/*
 * Lays out and draws text as glyphs cut from one strip image: each code indexes a per-glyph strip
 * offset and width, -1 entries are skipped and -2 entries break the line. The constructor turns
 * every code into a strip x and an advance and measures each hard line. wrap can later turn chosen
 * marker characters into soft breaks (advance -3) and measure again. draw walks the advances and
 * starts a new line at any negative one. lineWidths, lineCount and totalHeight are shared by all
 * three, and draw aligns each line by its stored width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextLines
{
  private final Image imageOfText;
  private final short[] sourceX;
  private final byte[] advances;
  private final int lineHeight;
  private int alignment;
  private final int marker;
  public int totalHeight;
  public int lineCount;
  private short[] lineWidths;
  private final int[] codes;
  private final byte[] widths;
  private int gap;
  
  public TextLines(Image image, int[] codes, short[] offsets, byte[] widths, int lineHeight, int marker, int gap)
  {
    this.imageOfText = image;
    this.codes = codes;
    this.widths = widths;
    this.marker = marker;
    // Room for 20 lines to start; growArray adds 10 more whenever the line index reaches the
    // length.
    this.lineWidths = new short[20];
    this.gap = gap;
    this.sourceX = new short[codes.length];
    this.advances = new byte[codes.length];
    
    short width = 0;
    short line = 0;
    for (int i = 0; i < codes.length; i++)
    {
      int code;
      // A -1 code leaves advance 0 and sourceX 0, so draw and wrap pass over it without moving.
      if ((code = codes[i]) != -1)
      {
        // -2 marks a line break
        if (code == -2)
        {
          this.lineWidths[line] = width;width = 0;
          this.advances[i] = -2;
          if (++line >= this.lineWidths.length) this.lineWidths = growArray(this.lineWidths, (byte)10);
        }
        else {
          this.sourceX[i] = offsets[code];
          byte advance = this.advances[i] = widths[code];width += advance;
        }
      }
    }
    this.lineWidths[line] = width;
    this.lineCount = (line + 1);
    // The gap sits only between lines: 3 lines of height 12 with gap 2 give 3 * 14 - 2 = 40.
    this.totalHeight = (this.lineCount * (lineHeight + gap) - gap);
    this.lineHeight = lineHeight;
  }
  
  public final void draw(int x, int y, Graphics g)
  {
    int clipX = g.getClipX();int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();int clipHeight = g.getClipHeight();
    int lineStartX = x;
    // LEFT starts each line its full width right of x, HCENTER half its width, others at x, since
    // glyphs are laid out leftward.
    boolean isLeftAligned = (this.alignment == Graphics.LEFT);
    boolean isCentered = (this.alignment == Graphics.HCENTER);
    if (isCentered)
    {
      x = x + this.lineWidths[0] / 2;
    }
    else if (isLeftAligned)
    {
      x += this.lineWidths[0];
    }
    int lineIndex = 0;
    for (int i = 0; i < this.sourceX.length; i++)
    {
      byte advance = this.advances[i];
      // Zero advances are skipped, and negative ones (-2 hard, -3 soft breaks) start the next line
      // at that line's stored width.
      if (advance != 0)
      {
        if (advance < 0)
        {
          lineIndex++;
          
          if (isCentered)
          {
            x = lineStartX + this.lineWidths[lineIndex] / 2;
          }
          else
          {
            if (isLeftAligned)
            {
              x = lineStartX + this.lineWidths[lineIndex];
            }
            else
            {
              x = lineStartX;
            }
          }
          y += this.lineHeight + this.gap;
        }
        else if (x > clipX)
        {
          // glyphs are drawn right to left from the strip image
          g.clipRect(x - advance, y, advance, this.lineHeight);
          // Shifting the strip left by sourceX puts this glyph's slice at x - advance, and
          // clipRect hides the rest of the strip; x 100, sourceX 40, advance 8 draws the strip at
          // 52, so its pixels 40..47 land on 92..99.
          int drawX = x - this.sourceX[i] - advance;
          g.drawImage(this.imageOfText, drawX, y, Graphics.TOP | Graphics.LEFT);
          x -= advance;
          // clipRect only narrows the clip, so the saved clip is put back before the next glyph.
          g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
      }
    }
  }
  
  /**
   * Breaks the text again, only at marker characters, so the first line fits maxWidth and later
   * lines fit nextMaxWidth; hard breaks are kept. Soft breaks from an earlier call are undone as
   * they are met, so wrap can run again with new widths. A line with no usable marker stays wider
   * than the limit.
   */
  public final void wrap(int maxWidth, int nextMaxWidth, int gap, int alignment)
  {
    this.alignment = alignment;
    this.gap = gap;
    int line = 0;
    short width = 0;
    
    int breakIndex = -1;
    short breakWidth = 0;
    int lineStart = 0;
    
    for (int j = 0; j < this.advances.length; j++)
    {
      byte advance;
      // -3 marks a marker character turned into a soft line break
      if ((advance = this.advances[j]) == -3)
      {
        // Gives the marker its real width back, so a soft break from an earlier wrap doesn't carry
        // over.
        byte restored = this.widths[this.codes[j]];
        this.advances[j] = restored;
        advance = restored; } else { if (advance == -2)
        {
          this.lineWidths[line] = width;
          lineStart = j + 1;width = 0;
          line++;
          if (line >= this.lineWidths.length) this.lineWidths = growArray(this.lineWidths, (byte)10);
          continue; }
      }
      // breakWidth is the line width before the marker, so the marker's own width is left out of
      // the finished line.
      if (this.codes[j] == this.marker) { breakIndex = j;breakWidth = width; }
      width = (short)(width + advance);
      // A marker counts only if it comes after the first character of the current line.
      if ((width > maxWidth) && (breakIndex > lineStart))
      {
        this.advances[breakIndex] = -3;
        lineStart = breakIndex + 1;
        this.lineWidths[line] = breakWidth;
        // Carries the part after the marker to the new line: breakWidth 30, marker width 4 and
        // width 52 leave 52 - 34 = 18. widths[marker] is the marker's width because
        // codes[breakIndex] equals marker.
        width = (short)(width - (breakWidth + this.widths[this.marker]));
        line++;
        if (line >= this.lineWidths.length) this.lineWidths = growArray(this.lineWidths, (byte)10);
      }
      // Once a line has ended, every later line is measured against nextMaxWidth.
      if (line > 0) maxWidth = nextMaxWidth;
    }
    this.lineWidths[line] = width;
    this.lineCount = (line + 1);
    this.totalHeight = (this.lineCount * (this.lineHeight + gap) - gap);
  }
  
  /**
   * Returns a copy 10 entries longer, with the old widths at the front.
   */
  private static short[] growArray(short[] array, byte step)
  {
    short[] newA = new short[array.length + 10];
    System.arraycopy(array, 0, newA, 0, array.length);
    return newA;
  }
}
