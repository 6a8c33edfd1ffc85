/*
 * Records the last state it is told so that callers can read it afterwards; the state starts at 0.
 */
package widgets;

/** Keeps the last state it is given. */
public final class ClickableWrapper implements ClickableHost {
    public int state;

    @Override
    public final void updateState(int state) {
        this.state = state;
    }
}
