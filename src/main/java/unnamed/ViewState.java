package unnamed;

/**
 * What a drawn text page reports: its lines, where the drawing ended, how many lines fit, and
 * whether there is more text below or above; all fields start at zero or false.
 */
public final class ViewState {
    public int lineCount = 0;
    public int endLine = 0;
    public int visibleLines = 0;
    public boolean moreBelow = false;
    public boolean moreAbove = false;
}
