/*
 * Declares the edge-dependent measures of a side sheet: positions, margins, slide offsets and the
 * decisions made on release or fling. One implementation per edge answers them, so code that works
 * through these methods needs no branch on the edge.
 */
package sheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** The geometry of a side sheet for the edge that it is anchored to. */
public abstract class SheetEdgeDelegate {
    public abstract boolean isReleasedNearHiddenEdge(View view);

    public abstract boolean isHorizontalFling(float velocityX, float velocityY);

    public abstract boolean shouldHideOnRelease(View view, float speed);

    public abstract void updateEdgeMargin(ViewGroup.MarginLayoutParams lp, int position, int leftMargin);

    public abstract int getEdgeMargin(ViewGroup.MarginLayoutParams param);

    public abstract float getSlideOffset(int position);

    public abstract int getExpandedPosition();

    public abstract int getHiddenPosition();

    public abstract int getMaxViewPosition();

    public abstract int getMinViewPosition();

    public abstract int getOuterEdge(View view);

    public abstract int getParentEdge(CoordinatorLayout parent);

    public abstract int getEdgeType();

    public abstract boolean isTowardExpanded(float speed);
}
