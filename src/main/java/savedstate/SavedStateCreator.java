/*
 * Parcelable creator used when saved states are read back; whatever the mode, each method makes or
 * sizes SideSheetSavedState.
 */
package savedstate;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.sidesheet.SideSheetSavedState;

/** The Parcel creator of the saved states; mode 6, the one in use, makes SideSheetSavedState. */
@SuppressWarnings("rawtypes")
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int mode;

    public SavedStateCreator(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader classLoader) {
        return new SideSheetSavedState(source, classLoader);
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        // Without a class loader, null is passed on to the constructor, which passes it to
        // readParcelable for the super state.
        return new SideSheetSavedState(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        // Parcel needs an array of the concrete type when it reads arrays of these states.
        return new SideSheetSavedState[size];
    }
}
