/*
 * Parcelable saved state that carries one int, copied from the behavior's h field, alongside the
 * nested state handled by NestedSavedState.
 */
package app.ui.sidesheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

import savedstate.NestedSavedState;
import savedstate.SavedStateCreator;

public final class SideSheetSavedState extends NestedSavedState {
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new SavedStateCreator(6);
    public final int state;

    public SideSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // This reads after super has read its part, so the order must mirror writeToParcel, which
        // writes the parent's data first.
        this.state = parcel.readInt();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int parcelableFlags) {
        super.writeToParcel(dest, parcelableFlags);
        dest.writeInt(this.state);
    }

    public SideSheetSavedState(AbsSavedState absSavedState, SideSheetBehavior sideSheetBehavior) {
        super(absSavedState);
        this.state = sideSheetBehavior.h;
    }
}
