package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LayoutCursor {
    public int originX = 0;
    public int originY = 0;
    public int lineHeight = 0;
    /**
     * Starts at -1.
     */
    public int currentLine = -1;

    public Graphics drawTarget = null;

    /**
     * Each tag name is spelled as a char array, three or six characters long.
     */
    public static final char[][] directiveTags = new char[][]{
            {'R', 'T', 'L'}, {'L', 'T', 'R'}, {'L', 'A', 'D'}, {'R', 'A', 'D'},
            {'P', 'I', 'C'}, {'I', 'L', 'P'}, {'S', 'C', 'R', 'I', 'P', 'T'}, {'C', 'L', 'R'}
    };
}
