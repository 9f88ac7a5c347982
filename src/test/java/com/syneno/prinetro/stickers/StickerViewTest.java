package com.syneno.prinetro.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinetro.photocollage.photoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private Activity activity;
    private FrameLayout container;
    private final ArrayList<StickerPropertyModel> models = new ArrayList<>();
    private StickerView current;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Adds a sticker as the collage editor does, then lays the 300 x 300 container out.
     */
    private StickerView add(int drawableId) {
        final int no = models.size();
        final StickerView view = new StickerView(activity);
        view.setImageResource(drawableId);
        view.setStickerNo(no);
        view.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                container.removeView(view);
                models.get(no).setIsActive(false);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                current.setInEdit(false);
                current = stickerView;
                current.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
            }
        });
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (current != null) {
            current.setInEdit(false);
        }
        current = view;
        view.setInEdit(true);
        StickerPropertyModel model = view.calculate(new StickerPropertyModel());
        model.setStickerResId(drawableId);
        model.setIsActive(true);
        models.add(model);
        view.setFirstTimeStickerMatrix();
        container.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 300, 300);
        return view;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Where the model puts the 16 px placeholder in the container.
     */
    private RectF placed(StickerPropertyModel model) {
        RectF rect = new RectF(0, 0, 16, 16);
        model.getStickerMatrix().mapRect(rect);
        return rect;
    }

    @Test
    public void stickersMoveFlipAndDeleteThroughTheirModels() {
        StickerView first = add(R.drawable.flag_ball_1);
        assertEquals(new RectF(100, 100, 200, 200), placed(models.get(0)));

        drag(150, 150, 210, 220);
        assertEquals(new RectF(160, 170, 260, 270), placed(models.get(0)));

        touch(MotionEvent.ACTION_DOWN, 160, 270);
        assertTrue(models.get(0).isHorizonMirror);

        StickerView second = add(R.drawable.couple_1);
        assertTrue(second.isInEdit);
        assertFalse(first.isInEdit);
        touch(MotionEvent.ACTION_DOWN, 240, 250);
        touch(MotionEvent.ACTION_UP, 240, 250);
        assertTrue(first.isInEdit);
        assertFalse(second.isInEdit);

        drag(150, 150, 150, 150);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertFalse(models.get(1).getIsActive());
        assertTrue(models.get(0).getIsActive());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void resizeHandleScalesAndRotatesAboutTheCentre() {
        add(R.drawable.flag_ball_1);
        drag(200, 200, 250, 250);
        assertEquals(new RectF(50, 50, 250, 250), placed(models.get(0)));

        drag(250, 250, 50, 250);
        float[] topLeft = {0, 0};
        models.get(0).getStickerMatrix().mapPoints(topLeft);
        assertEquals(250, topLeft[0], 0.01);
        assertEquals(50, topLeft[1], 0.01);
    }
}
