package com.syneno.prinetro.popups;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RatingStarViewTest {

    @Test
    public void tapSelectsTheStarUnderTheFingerBeforeTheClickListenerRuns() {
        RatingStarView view = new RatingStarView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 40);
        List<Float> seen = new ArrayList<>();
        view.setOnClickListener(v -> seen.add(view.getRating()));
        tap(view, 130);
        tap(view, 5);
        tap(view, 199);
        assertEquals(List.of(4f, 1f, 5f), seen);
        view.setRating(9f);
        assertEquals(5f, view.getRating(), 0f);
    }

    private static void tap(RatingStarView view, float x) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 20, 0));
    }
}
