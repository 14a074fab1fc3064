package unnamed;

/**
 * A plain holder for page position and flags; all fields start at zero or false.
 */
public final class ViewState {
    public int pageCount = 0;
    public int pageIndex = 0;
    public int maxPage = 0;
    public boolean enabled = false;
    public boolean visible = false;
}
