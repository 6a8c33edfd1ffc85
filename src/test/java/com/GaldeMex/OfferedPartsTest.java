/*
 * Tests parts that work on their own: a click delegate, the play button's touch debounce, the
 * side-sheet geometry for both edges, and the side sheet's saved state through a Parcel. The
 * geometry test gives the behavior fixed numbers, m = 1080, l = 300, o = 16 and k = 0.1, then pins
 * each value derived from them. That way a change in any formula shows up as one failed assertion.
 */
package com.GaldeMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.view.AbsSavedState;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.GaldeMex.activities.MainActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.listeners.ClickDelegate;
import app.listeners.ViewTouchListener;
import app.ui.sidesheet.SideSheetDragCallback;
import app.ui.sidesheet.SideSheetSavedState;
import playback.PlaybackToggle;
import service.ServiceHolder;
import widgets.ClickableWrapper;

@RunWith(RobolectricTestRunner.class)
public class OfferedPartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void clickDelegateUpdatesTheWrapperOnlyAfterTheListenerReturns() {
        View view = new View(context);
        ClickableWrapper wrapper = new ClickableWrapper();
        int[] clicks = {0};
        // The listener counts the click; the delegate then passes its mode, 1, to the wrapper.
        new ClickDelegate(wrapper, 1, (View.OnClickListener) v -> clicks[0]++).onClick(view);
        assertEquals(1, clicks[0]);
        assertEquals(1, wrapper.state);

        ClickableWrapper failing = new ClickableWrapper();
        View.OnClickListener thrower = v -> {
            throw new IllegalStateException();
        };
        // A throwing listener leaves the wrapper at 0, showing that the update comes only after
        // the listener returns.
        assertThrows(IllegalStateException.class, () -> new ClickDelegate(failing, 1, thrower).onClick(view));
        assertEquals(0, failing.state);
    }

    private static void tap(ViewTouchListener listener, View view, int action) {
        // A bare event at (0, 0) with times of 0; only the action matters to these checks.
        listener.onTouch(view, MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void playbackToggleIgnoresASecondTapWithin300Ms() {
        MainActivity activity = AppStart.launch().get();
        // idle() runs only the work due now without moving the clock, so the press of play one
        // second after start stays out of this test.
        shadowOf(Looper.getMainLooper()).idle();
        PlaybackToggle toggle = new PlaybackToggle(activity);
        ViewTouchListener listener = new ViewTouchListener(toggle, 1);
        // A press alone plays nothing.
        tap(listener, activity.playButton, MotionEvent.ACTION_DOWN);
        assertFalse(ServiceHolder.service.isPlaying());
        // The release toggles playback on.
        tap(listener, activity.playButton, MotionEvent.ACTION_UP);
        assertTrue(ServiceHolder.service.isPlaying());
        // A second release within 300 ms is ignored.
        tap(listener, activity.playButton, MotionEvent.ACTION_UP);
        assertTrue(ServiceHolder.service.isPlaying());

        // Moving the last toggle 400 ms into the past leaves the 300 ms window without waiting, so
        // this release stops playback.
        toggle.lastToggleTime -= 400;
        tap(listener, activity.playButton, MotionEvent.ACTION_UP);
        assertFalse(ServiceHolder.service.isPlaying());
        toggle.lastToggleTime -= 400;
        tap(listener, activity.playButton, MotionEvent.ACTION_UP);
        assertTrue(ServiceHolder.service.isPlaying());
    }

    @Test
    public void sideSheetGeometryForTheLeftAndRightEdges() {
        SideSheetBehavior behavior = new SideSheetBehavior();
        behavior.m = 1080;
        behavior.l = 300;
        behavior.o = 16;
        behavior.k = 0.1f;
        SideSheetDragCallback left = new SideSheetDragCallback(behavior, 0);
        SideSheetDragCallback right = new SideSheetDragCallback(behavior, 1);
        // Right edge: the expanded position is 1080 − 300 − 16 = 764 and the hidden position is
        // 1080.
        assertEquals(764, right.getExpandedPosition());
        assertEquals(1080, right.getHiddenPosition());
        // Left edge: expanded at 16 and hidden at −(300 + 16) = −316.
        assertEquals(16, left.getExpandedPosition());
        assertEquals(-316, left.getHiddenPosition());
        // The view positions range from −300 to 16 on the left edge and from 764 to 1080 on the
        // right.
        assertEquals(-300, left.getMinViewPosition());
        assertEquals(16, left.getMaxViewPosition());
        assertEquals(764, right.getMinViewPosition());
        assertEquals(1080, right.getMaxViewPosition());
        assertEquals(1, left.getEdgeType());
        assertEquals(0, right.getEdgeType());
        // A positive speed points toward expanded on the left edge, and a negative speed does so
        // on the right.
        assertTrue(left.isTowardExpanded(1) && right.isTowardExpanded(-1));
        assertFalse(left.isTowardExpanded(-1) || right.isTowardExpanded(1));
        assertTrue(left.isHorizontalFling(-600, 100) && right.isHorizontalFling(600, -100));
        assertFalse(left.isHorizontalFling(400, 0) || right.isHorizontalFling(600, 700));

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(0, 0);
        // At 780 the right margin is 1080 − 780 = 300.
        right.updateEdgeMargin(params, 780, 0);
        assertEquals(300, right.getEdgeMargin(params));
        // A position past 1080 leaves the margin as it was.
        right.updateEdgeMargin(params, 1100, 0);
        assertEquals(300, params.rightMargin);
        // Left edge: at 1080 the given 25 is taken, but at 1081 the new 40 is not.
        left.updateEdgeMargin(params, 1080, 25);
        assertEquals(25, left.getEdgeMargin(params));
        left.updateEdgeMargin(params, 1081, 40);
        assertEquals(25, params.leftMargin);

        View sheet = new View(context);
        sheet.layout(100, 0, 400, 500);
        // Left edge: the view's right side plus o, 400 + 16 = 416. Right edge: its left side minus
        // o, 100 − 16 = 84.
        assertEquals(416, left.getOuterEdge(sheet));
        assertEquals(84, right.getOuterEdge(sheet));
        // These values fix the release decision: the left sheet hides at −900 but not at −1000,
        // and the right sheet hides at speed 0.
        assertTrue(left.shouldHideOnRelease(sheet, -900) && right.shouldHideOnRelease(sheet, 0));
        assertFalse(left.shouldHideOnRelease(sheet, -1000));
        CoordinatorLayout parent = new CoordinatorLayout(context);
        parent.layout(0, 0, 1080, 1920);
        // The parent's left and right sides, 0 and 1080.
        assertEquals(0, left.getParentEdge(parent));
        assertEquals(1080, right.getParentEdge(parent));

        behavior.o = 0;
        // With o at 0 the offsets are plain fractions of 300: right (1080 − 930) / 300 = 0.5, left
        // (−150 + 300) / 300 = 0.5.
        assertEquals(0.5f, right.getSlideOffset(930), 1e-6f);
        assertEquals(0.5f, left.getSlideOffset(-150), 1e-6f);
        // Spanning 100 to 400, the sheet is near neither hidden edge.
        assertFalse(left.isReleasedNearHiddenEdge(sheet) || right.isReleasedNearHiddenEdge(sheet));
        sheet.layout(-200, 0, 100, 500);
        // Spanning −200 to 100 it is near the left hidden edge; spanning 950 to 1250 it is near
        // the right one.
        assertTrue(left.isReleasedNearHiddenEdge(sheet));
        sheet.layout(950, 0, 1250, 500);
        assertTrue(right.isReleasedNearHiddenEdge(sheet));
    }

    @Test
    public void sideSheetSavedStateSurvivesAParcel() {
        SideSheetBehavior behavior = new SideSheetBehavior();
        // State 3 is only a value to carry through the Parcel.
        behavior.h = 3;
        Parcel parcel = Parcel.obtain();
        // writeParcelable records the class so that readParcelable can find its creator.
        parcel.writeParcelable(new SideSheetSavedState(AbsSavedState.EMPTY_STATE, behavior), 0);
        // Rewinds so that reading starts at the first byte written.
        parcel.setDataPosition(0);
        SideSheetSavedState restored = parcel.readParcelable(getClass().getClassLoader());
        assertEquals(3, restored.state);
        // The super state comes back as the shared EMPTY_STATE instance itself.
        assertSame(AbsSavedState.EMPTY_STATE, restored.superState);
    }
}
