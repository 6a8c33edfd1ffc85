/*
 * Static, so the flag lives as long as the process; AppStart.launch sets it back to true for every
 * test.
 */
package playback;

/** pending: play is still to be pressed once at start; DelayedMainTask clears it after the press. */
public final class AutoPlay {
    public static boolean pending = true;
}
