/*
 * Keeps one Matrix that maps the sticker bitmap into this view's coordinates. Drawing, the corner
 * hit tests and the drag and resize gestures all read or change that matrix. After each change,
 * saveToModel copies the matrix and the mirror flag into the bound model. First placement needs a
 * size: setFirstTimeStickerMatrix either places the sticker at once or sets firstTime so that
 * onSizeChanged does it. In edit mode the four corners of the mapped bitmap carry icons, and a
 * press on an icon is tested before a press on the sticker body.
 */
package com.syneno.prinetro.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.prinetro.photocollage.photoeditor.R;

/**
 * One sticker over the collage. The view fills the sticker container and draws its bitmap through
 * a matrix: drag to move it, the resize handle scales and rotates it about its centre, and while
 * in edit the other corners delete, flip and bring it to the top. Every change is written to the
 * StickerPropertyModel given to calculate, which the saved image is drawn from.
 */
public class StickerView extends ImageView {

    /**
     * Callbacks to the owner: the delete icon, the top icon, and a press that picks a sticker
     * which is not in edit.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Gesture state set on ACTION_DOWN, read on each ACTION_MOVE and cleared on lift or cancel.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_RESIZE = 2;

    private Bitmap bitmap;
    /**
     * Flipped copy of bitmap, built lazily in onDraw and cleared whenever bitmap changes.
     */
    private Bitmap mirrorBitmap;
    private final Bitmap deleteBitmap;
    private final Bitmap flipBitmap;
    private final Bitmap resizeBitmap;
    private final Bitmap topBitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Side of the square each corner icon is drawn in and hit-tested against, 28dp in pixels.
     */
    private final float iconSize;
    boolean isInEdit;
    private boolean isHorizonMirror;
    /**
     * Set when placement was asked for before layout, so onSizeChanged places the sticker later.
     */
    private boolean firstTime;
    private int stickerNo;
    /**
     * Null until calculate binds a model, and saveToModel does nothing until then.
     */
    private StickerPropertyModel model;
    private OperationListener operationListener;
    private int mode = MODE_NONE;
    /**
     * Previous touch point, needed because each move is applied as a step from the last one.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        // Icons are decoded once per sticker and kept for every draw.
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_delete);
        flipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_flip);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_resize);
        topBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_top_enable);
        iconSize = 28 * getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Decodes the drawable the same way the saved image does, so the matrix fits both.
     */
    @Override
    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // Drops the old flipped copy, which was made from the previous bitmap.
        mirrorBitmap = null;
        invalidate();
    }

    public void setStickerNo(int stickerNo) {
        this.stickerNo = stickerNo;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    /**
     * Binds the model to this sticker and writes the current state into it.
     */
    public StickerPropertyModel calculate(StickerPropertyModel model) {
        // Binds first and then saves, so the returned model already holds the current matrix and
        // flag.
        this.model = model;
        saveToModel();
        return model;
    }

    /**
     * The first place: a third of the container's shorter side, centred. Waits for the
     * container's size when the view has not been laid out yet.
     */
    public void setFirstTimeStickerMatrix() {
        // Both sides must be positive, because placement divides the container size.
        if (getWidth() > 0 && getHeight() > 0) {
            placeFirstTime(getWidth(), getHeight());
        } else {
            // Deferred: onSizeChanged runs the same placement once the view has a size.
            firstTime = true;
        }
    }

    private void placeFirstTime(int width, int height) {
        firstTime = false;
        // The longer side of the bitmap becomes a third of the container's shorter side. For a
        // 900x600 container and a 200x100 bitmap, scale = 600 / 3 / 200 = 1.
        float scale = Math.min(width, height) / 3f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        // Centres the scaled bitmap. In the example above it is translated to ((900 - 200) / 2,
        // (600 - 100) / 2) = (350, 250).
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        saveToModel();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first positive size after a deferred request places the sticker, because
        // placeFirstTime clears the flag.
        if (firstTime && w > 0 && h > 0) {
            placeFirstTime(w, h);
        }
    }

    /**
     * Returns the bitmap flipped left to right when mirror is set, else the bitmap itself.
     */
    public static Bitmap createReflectedBitmap(Bitmap bitmap, boolean mirror) {
        if (!mirror) {
            return bitmap;
        }
        Matrix m = new Matrix();
        // A scale of -1 on x mirrors the bitmap left to right. createBitmap keeps the same width
        // and height, so the same matrix and corners fit the copy.
        m.setScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    private void saveToModel() {
        if (model != null) {
            // Copies the values into the model's own matrix, so later changes here do not reach
            // the model until the next save.
            model.getStickerMatrix().set(matrix);
            model.isHorizonMirror = isHorizonMirror;
        }
    }

    /**
     * The four corners in view coordinates: top left, top right, bottom left, bottom right.
     */
    private float[] corners() {
        // Pairs of x, y for the bitmap's corners before mapping. After mapPoints they are in view
        // coordinates and follow every scale and rotation.
        float[] pts = {0, 0, bitmap.getWidth(), 0, 0, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The flipped copy is made only the first time mirror is on, then reused.
        if (isHorizonMirror && mirrorBitmap == null) {
            mirrorBitmap = createReflectedBitmap(bitmap, true);
        }
        canvas.drawBitmap(isHorizonMirror ? mirrorBitmap : bitmap, matrix, paint);
        if (isInEdit) {
            // The border is drawn top left, top right, bottom right, bottom left and back to the
            // start, so it follows the rotated outline.
            float[] p = corners();
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
            canvas.drawLine(p[4], p[5], p[0], p[1], borderPaint);
            // Icon corners: delete at top left, top at top right, flip at bottom left and resize
            // at bottom right. The touch handler tests the same points.
            drawIcon(canvas, deleteBitmap, p[0], p[1]);
            drawIcon(canvas, topBitmap, p[2], p[3]);
            drawIcon(canvas, flipBitmap, p[4], p[5]);
            drawIcon(canvas, resizeBitmap, p[6], p[7]);
        }
    }

    private void drawIcon(Canvas canvas, Bitmap icon, float x, float y) {
        float half = iconSize / 2;
        // Scales the icon into an iconSize square centred on the corner point.
        canvas.drawBitmap(icon, null, new RectF(x - half, y - half, x + half, y + half), paint);
    }

    private boolean onIcon(float x, float y, float iconX, float iconY) {
        // Square hit test of iconSize around the corner point, so it does not turn with the
        // sticker.
        return Math.abs(x - iconX) <= iconSize / 2 && Math.abs(y - iconY) <= iconSize / 2;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap coordinates, so the bounds test below works for any
        // rotation or scale.
        matrix.invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] <= bitmap.getHeight();
    }

    /**
     * A touch that misses this sticker is left to the views below, so a sticker underneath gets
     * it and becomes the one in edit.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // With no bitmap the view takes no touches, so they pass through to the views below.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_NONE;
                if (isInEdit) {
                    float[] p = corners();
                    // Icons are tested in the order delete, flip, top, resize, so where rotated
                    // corners overlap the earlier icon wins.
                    if (onIcon(x, y, p[0], p[1])) {
                        if (operationListener != null) {
                            operationListener.onDeleteClick();
                        }
                        return true;
                    }
                    if (onIcon(x, y, p[4], p[5])) {
                        // Flipping changes only the flag; the matrix stays, and onDraw swaps in
                        // the mirrored copy.
                        isHorizonMirror = !isHorizonMirror;
                        saveToModel();
                        invalidate();
                        return true;
                    }
                    if (onIcon(x, y, p[2], p[3])) {
                        // Raises this view above its siblings in the parent before telling the
                        // owner.
                        bringToFront();
                        if (operationListener != null) {
                            operationListener.onTop(this);
                        }
                        return true;
                    }
                    if (onIcon(x, y, p[6], p[7])) {
                        // Resize does not return here, so lastX and lastY are still recorded below
                        // as the start of the gesture.
                        mode = MODE_RESIZE;
                    }
                }
                if (mode == MODE_NONE) {
                    if (!onSticker(x, y)) {
                        // Returning false on DOWN means this view gets none of the rest of the
                        // gesture.
                        return false;
                    }
                    if (!isInEdit && operationListener != null) {
                        // Only a sticker that is not yet in edit reports onEdit; dragging a
                        // sticker already in edit does not report it again.
                        operationListener.onEdit(this);
                    }
                    mode = MODE_DRAG;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_RESIZE) {
                    // The bitmap's centre in view coordinates, the pivot for both the scale and
                    // the rotation.
                    float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(c);
                    // Ratio of the finger's distance from the centre now to its distance before.
                    // Moving from 50px to 75px away gives 1.5.
                    float scale = (float) (Math.hypot(x - c[0], y - c[1]) / Math.hypot(lastX - c[0], lastY - c[1]));
                    // Angle turned about the centre. With centre (100, 100), a move from (150,
                    // 100) to (100, 150) gives atan2(50, 0) - atan2(0, 50) = 90 degrees.
                    float angle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]) - Math.atan2(lastY - c[1], lastX - c[0]));
                    matrix.postScale(scale, scale, c[0], c[1]);
                    matrix.postRotate(angle, c[0], c[1]);
                }
                lastX = x;
                lastY = y;
                // Each move step is saved, so the model always matches what is drawn.
                saveToModel();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting ends the gesture; the next DOWN chooses the mode again.
                mode = MODE_NONE;
                return true;
        }
        return true;
    }
}
