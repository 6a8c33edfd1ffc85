/*
 * Callback that receives a state value once the click that produced it has been handled.
 */
package widgets;

/** Told the new state after a click has been handled. */
public interface ClickableHost {
    void updateState(int state);
}
