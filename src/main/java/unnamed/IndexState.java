package unnamed;

import java.util.Vector;

/**
 * Stack of the colour values opened by CLR tags; the top is the colour in effect.
 */
public final class IndexState {
    private final Vector values = new Vector();
    /**
     * Equals values.size() after every push and pop.
     */
    public int depth = 0;

    public void push(int value) {
        values.addElement(new Integer(value));
        depth = values.size();
    }

    /**
     * The top value, or 0 when nothing is held.
     */
    public int current() {
        return depth == 0 ? 0 : ((Integer) values.lastElement()).intValue();
    }

    /**
     * Needs at least one value held: with depth 0, depth - 1 is -1 and the removal throws.
     */
    public void pop() {
        values.removeElementAt(depth - 1);
        depth = values.size();
    }
}
