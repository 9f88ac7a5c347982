/*
 * Draws one TextData's message inside a full-size view and handles the touches on it. Drawing and
 * hit-testing share one geometry: the text is painted at (xPos, yPos) in the matrix's space, and
 * textRect maps its measured bounds through the same matrix into view coordinates. A touch that
 * starts outside that rect is refused so it can reach the views beneath. A claimed touch selects
 * this view through the ViewSelectedListener, then either moves the text or ends as a tap.
 */
package com.syneno.prinetro.canvastext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One text of the placement overlay, drawn as the editor draws it: textPaint at (xPos, yPos)
 * under imageSaveMatrix. A touch on the text selects it, a drag moves it and a tap without a drag
 * is reported to singleTap.
 */
public class CanvasTextView extends View {

    public final TextData textData;
    private final ViewSelectedListener viewSelectedListener;
    private final SingleTap singleTap;
    private final Paint borderPaint = new Paint();
    /**
     * The platform's distance in pixels that a finger may travel before a touch counts as a drag.
     */
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public CanvasTextView(Context context, TextData textData, ViewSelectedListener viewSelectedListener, SingleTap singleTap) {
        super(context);
        this.textData = textData;
        this.viewSelectedListener = viewSelectedListener;
        this.singleTap = singleTap;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke converted to pixels; at density 3 it is 6 px wide.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // A text read back without its typeface gets it again here.
        if (textData.fontPath != null) {
            textData.setTextFont(textData.fontPath, context);
        }
    }

    /**
     * The text's bounds in view coordinates.
     */
    private RectF textRect() {
        Rect bounds = new Rect();
        // getTextBounds measures from the baseline origin, so top is negative. For bounds (0, -40,
        // 200, 10) at position (100, 300), the offset gives (100, 260, 300, 310), where drawText
        // paints it, before the matrix is applied.
        textData.textPaint.getTextBounds(textData.message, 0, textData.message.length(), bounds);
        RectF rect = new RectF(bounds);
        rect.offset(textData.xPos, textData.yPos);
        // mapRect returns the axis-aligned box around the mapped rect, so for rotated text the box
        // is larger than the glyphs.
        textData.imageSaveMatrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the matrix off the border, which textRect already gives in view
        // coordinates.
        canvas.save();
        canvas.concat(textData.imageSaveMatrix);
        canvas.drawText(textData.message, textData.xPos, textData.yPos, textData.textPaint);
        canvas.restore();
        if (isSelected()) {
            canvas.drawRect(textRect(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false here means this view receives no more events from the gesture,
                // so the parent can offer it to the next text beneath.
                if (!textRect().contains(x, y)) {
                    return false;
                }
                viewSelectedListener.setSelectedView(this);
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts once the finger is farther than touchSlop from the down point;
                // with a slop of 24, a move of (15, 20) is 25 px away and starts a drag.
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The move is in view coordinates; xPos and yPos are under imageSaveMatrix.
                    Matrix inverse = new Matrix();
                    textData.imageSaveMatrix.invert(inverse);
                    // The delta is taken from the last event, not the down point, so each move
                    // adds only new travel. Under a 2x scale, a 10 px finger move shifts xPos by
                    // 5, which is 10 px on screen.
                    float[] d = {x - lastX, y - lastY};
                    inverse.mapVectors(d);
                    textData.xPos += d[0];
                    textData.yPos += d[1];
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only an UP with no drag counts as a tap; ACTION_CANCEL reaches the final return
                // and reports nothing.
                if (!dragging) {
                    singleTap.onSingleTap(textData);
                }
                return true;
        }
        return true;
    }
}
