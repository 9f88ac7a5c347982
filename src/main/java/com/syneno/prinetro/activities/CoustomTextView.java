/*
 * Text view that can draw an outline around its glyphs. Stroke settings come from XML attributes
 * in init or from setStroke. onDraw paints the text twice: once normally, then again with the
 * shared TextPaint switched to stroke mode in the stroke colour. Afterwards it restores fill mode
 * and the original colour. No outline is drawn until a stroke colour is set.
 */
package com.syneno.prinetro.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.prinetro.photocollage.photoeditor.R;

public class CoustomTextView extends AppCompatTextView {

    /**
     * Boxed so that null can mean no outline; onDraw checks for it.
     */
    private Integer strokeColor;
    private float strokeWidth;

    private Paint.Join strokeJoin;
    private float strokeMiter;

    public CoustomTextView(Context context) {
        super(context);
        init(null);
    }

    public CoustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CoustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CoustomTextView);

            // Stroke attributes are read only when strokeColor is present, so width, miter or join
            // on their own have no effect.
            if (a.hasValue(R.styleable.CoustomTextView_strokeColor)) {
                // Defaults are width 1px, miter 10px and opaque black.
                float strokeW = a.getDimensionPixelSize(R.styleable.CoustomTextView_strokeWidth, 1);
                int strokeC = a.getColor(R.styleable.CoustomTextView_strokeColor, Color.BLACK);
                float strokeM = a.getDimensionPixelSize(R.styleable.CoustomTextView_strokeMiter, 10);
                // Join codes are 0 miter, 1 bevel and 2 round; for example, 1 gives
                // Paint.Join.BEVEL. Any other value leaves join null.
                int strokeJ = a.getInt(R.styleable.CoustomTextView_strokeJoinStyle, 0);
                Paint.Join join;
                switch (strokeJ) {
                    case 0:
                        join = Paint.Join.MITER;
                        break;
                    case 1:
                        join = Paint.Join.BEVEL;
                        break;
                    case 2:
                        join = Paint.Join.ROUND;
                        break;
                    default:
                        join = null;
                        break;
                }
                setStroke(strokeW, strokeC, join, strokeM);
            }
            // Returns the TypedArray to its pool, so it must come after every read.
            a.recycle();
        }
    }

    /**
     * Only stores the values and requests no redraw, so a call made after layout shows up on the
     * next draw.
     */
    public void setStroke(float width, int color, Paint.Join join, float miter) {
        strokeWidth = width;
        strokeColor = color;
        strokeJoin = join;
        strokeMiter = miter;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The first pass draws the filled text, so the outline lands on top of it.
        super.onDraw(canvas);
        int currentTextColor = getCurrentTextColor();
        if (strokeColor != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(strokeJoin);
            paint.setStrokeMiter(strokeMiter);
            setTextColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            super.onDraw(canvas);
            // The paint belongs to the view, so its style and colour must be restored; otherwise
            // later draws and measurements would stay in stroke mode.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(currentTextColor);
        }
    }
}
