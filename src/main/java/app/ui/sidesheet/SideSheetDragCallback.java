/*
 * Supplies the position math for one SideSheetBehavior, with each method switching on mode between
 * left-anchored and right-anchored formulas. Every value is computed from the behavior's fields k,
 * l, m, n and o at the time of the call. Positions run from getHiddenPosition to
 * getExpandedPosition, and getSlideOffset maps that span onto 0 to 1.
 */
package app.ui.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

import sheet.SheetEdgeDelegate;

/**
 * Sheet geometry for a sheet anchored to the left edge (mode 0) or to the right edge (any other mode).
 */
public final class SideSheetDragCallback extends SheetEdgeDelegate {
    public final int mode;
    public final SideSheetBehavior behavior;

    public SideSheetDragCallback(SideSheetBehavior behavior, int mode) {
        this.mode = mode;
        this.behavior = behavior;
    }

    @Override // sheet.SheetEdgeDelegate
    public final boolean isReleasedNearHiddenEdge(View view) {
        switch (mode) {
            case 0:
                // True when the right edge is left of half of expanded minus hidden. With l = 300
                // and n = o = 0, that threshold is 150.
                return view.getRight() < (getExpandedPosition() - getHiddenPosition()) / 2;
            default:
                // True when the left edge is past the midpoint of behavior.m and the expanded
                // position. With m = 1080, l = 300 and o = 0, expanded is 780 and the threshold is
                // 930.
                return view.getLeft() > (this.behavior.m + getExpandedPosition()) / 2;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final boolean isHorizontalFling(float velocityX, float velocityY) {
        float abs;
        switch (this.mode) {
            case 0:
                // Both modes use the same rule: horizontal speed must exceed vertical speed and be
                // above 500. Example: (600, 200) counts as a fling, while (600, 700) and (400,
                // 100) do not.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    abs = Math.abs(velocityX);
                    if (abs > 500) {
                        return true;
                    }
                }
                return false;
            default:
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    abs = Math.abs(velocityX);
                    if (abs > 500) {
                        return true;
                    }
                }
                return false;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final boolean shouldHideOnRelease(View view, float speed) {
        float left;
        float projection;
        float abs;
        // The edge on the anchored side is projected by speed times behavior.k. Hiding is chosen
        // whenever the result lies more than 0.5 from zero, so a zero speed with that edge at 0
        // keeps the sheet.
        switch (this.mode) {
            case 0:
                left = view.getLeft();
                projection = speed * this.behavior.k;
                abs = Math.abs(projection + left);
                break;
            default:
                left = view.getRight();
                projection = speed * this.behavior.k;
                abs = Math.abs(projection + left);
                break;
        }
        return abs > 0.5f;
    }

    @Override // sheet.SheetEdgeDelegate
    public final void updateEdgeMargin(ViewGroup.MarginLayoutParams lp, int position, int leftMargin) {
        // The margin changes only for positions at or below behavior.m. Mode 0 copies the given
        // leftMargin. Mode 1 derives the margin from position, so position 780 with m = 1080 gives
        // a right margin of 300.
        switch (mode) {
            case 0:
                if (position <= this.behavior.m) {
                    lp.leftMargin = leftMargin;
                    break;
                }
                break;
            default:
                int hidden = this.behavior.m;
                if (position <= hidden) {
                    lp.rightMargin = hidden - position;
                    break;
                }
                break;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getEdgeMargin(ViewGroup.MarginLayoutParams param) {
        switch (mode) {
            case 0:
                return param.leftMargin;
            default:
                return param.rightMargin;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final float getSlideOffset(int position) {
        switch (mode) {
            case 0:
                float hidden = getHiddenPosition();
                // Example: hidden -300 and expanded 0 give position -150 an offset of 0.5.
                // Positions outside that span give results outside 0 to 1.
                return (position - hidden) / (getExpandedPosition() - hidden);
            default:
                float hiddenRight = this.behavior.m;
                // This mirrors the left-edge case: with m = 1080 and expanded 780, position 930
                // gets an offset of 0.5.
                return (hiddenRight - position) / (hiddenRight - getExpandedPosition());
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getExpandedPosition() {
        // Clamped at 0, so the result is never negative. Mode 1 with m = 1080, l = 300 and o = 16
        // gives 764.
        switch (mode) {
            case 0:
                return Math.max(0, this.behavior.n + this.behavior.o);
            default:
                return Math.max(0, (this.behavior.m - this.behavior.l) - this.behavior.o);
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getHiddenPosition() {
        switch (mode) {
            case 0:
                return (-this.behavior.l) - this.behavior.o;
            default:
                return this.behavior.m;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getMaxViewPosition() {
        // Together with getMinViewPosition, this gives the range [-l, o] in mode 0 and [expanded,
        // m] otherwise.
        switch (mode) {
            case 0:
                return this.behavior.o;
            default:
                return this.behavior.m;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getMinViewPosition() {
        switch (mode) {
            case 0:
                return -this.behavior.l;
            default:
                return getExpandedPosition();
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getOuterEdge(View view) {
        switch (mode) {
            case 0:
                return view.getRight() + this.behavior.o;
            default:
                return view.getLeft() - this.behavior.o;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getParentEdge(CoordinatorLayout parent) {
        switch (mode) {
            case 0:
                return parent.getLeft();
            default:
                return parent.getRight();
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getEdgeType() {
        switch (mode) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final boolean isTowardExpanded(float speed) {
        // A positive x speed moves toward expanded for the left sheet, and a negative one does so
        // for the right sheet.
        switch (mode) {
            case 0:
                return speed > 0.0f;
            default:
                return speed < 0.0f;
        }
    }
}
