/*
 * Holds a drawing position, an index, a kind code and a Graphics target, with a static table of
 * tag names spelled as char arrays.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LayoutCursor {
    public int x = 0;
    public int y = 0;
    public int index = 0;
    public int kind = -1;

    public Graphics graphics = null;

    public static final char[][] tagNames = new char[][]{
            {'R', 'T', 'L'}, {'L', 'T', 'R'}, {'L', 'A', 'D'}, {'R', 'A', 'D'},
            {'P', 'I', 'C'}, {'I', 'L', 'P'}, {'S', 'C', 'R', 'I', 'P', 'T'}, {'C', 'L', 'R'}
    };
}
