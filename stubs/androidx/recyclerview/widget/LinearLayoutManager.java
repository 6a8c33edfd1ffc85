package androidx.recyclerview.widget;

/** Stand-in for AndroidX's LinearLayoutManager: it only carries the orientation. */
public class LinearLayoutManager {
    public final int orientation;

    /**
     * Takes only an orientation; AndroidX's constructors all take a Context.
     */
    public LinearLayoutManager(int orientation) {
        this.orientation = orientation;
    }
}
