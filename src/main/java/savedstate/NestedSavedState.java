/*
 * Base for saved states that chain to a parent's state, which is always the first value written
 * and the first value read.
 */
package savedstate;

import android.os.Parcel;
import android.os.Parcelable;

/** A saved state that carries its parent's state and writes it first. */
public abstract class NestedSavedState implements Parcelable {
    public final Parcelable superState;

    protected NestedSavedState(Parcelable superState) {
        this.superState = superState;
    }

    protected NestedSavedState(Parcel source, ClassLoader classLoader) {
        // Reading first mirrors writeToParcel. Subclasses must read their own fields after this
        // constructor and write them after super.writeToParcel, or every field shifts.
        this.superState = source.readParcelable(classLoader);
    }

    @Override
    public int describeContents() {
        // 0 because nothing here carries file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeParcelable(superState, parcelableFlags);
    }
}
