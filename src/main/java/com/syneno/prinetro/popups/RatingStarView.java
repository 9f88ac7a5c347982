/*
 * Draws starNum equal stars left to right inside the padding and fills them up to the rating,
 * including a part of a star. The constructor reads the layout attributes once into fields and
 * paints, and onDraw and onTouchEvent both use them. starSize gives the star size that drawing and
 * touch both use, so a tap lands on the star that was drawn under it. buildStar rewrites the
 * single shared starPath for each star just before that star is painted, so each star must be
 * built and painted in that order.
 */
package com.syneno.prinetro.popups;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinetro.photocollage.photoeditor.R;

/**
 * A row of stars showing a rating; a tap selects the rating under the finger (whole stars, or
 * halves with rsv_onlyHalfStar) and then calls the click listener.
 */
public class RatingStarView extends View {

    /**
     * One paint serves every star: onDraw switches its colour between background and foreground
     * for each pass, and it carries the corner effect too.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Also the upper bound that setRating clamps to.
     */
    private int starNum = 5;
    private float rating;
    private float starMargin;
    /**
     * The radius of the inner points as a fraction of the outer radius in buildStar; 0.5 puts the
     * inner points halfway to the tips.
     */
    private float starThickness = 0.5f;
    private int starBackgroundColor = 0xFFE0E0E0;
    private int starForegroundColor = 0xFFFFC107;
    private boolean enableSelectRating = true;
    private boolean onlyHalfStar = false;
    /**
     * These three flags choose the outline by fill state: onDraw picks one by whether a star is
     * empty, full or partly filled.
     */
    private boolean drawStrokeForEmptyStar = true;
    private boolean drawStrokeForFullStar = false;
    private boolean drawStrokeForHalfStar = true;

    public RatingStarView(Context context) {
        this(context, null);
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default 2dp outline in pixels, for example 6px at density 3; it is kept only when the
        // layout gives no rsv_strokeWidth.
        float strokeWidth = 2 * getResources().getDisplayMetrics().density;
        int strokeColor = 0xFFFFC107;
        float cornerRadius = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingStarView);
            // Each attribute falls back to the field's current value, so the defaults declared
            // above hold for anything the layout leaves out.
            starNum = a.getInt(R.styleable.RatingStarView_rsv_starNum, starNum);
            rating = a.getFloat(R.styleable.RatingStarView_rsv_rating, rating);
            starMargin = a.getDimension(R.styleable.RatingStarView_rsv_starMargin, starMargin);
            starThickness = a.getFloat(R.styleable.RatingStarView_rsv_starThickness, starThickness);
            starBackgroundColor = a.getColor(R.styleable.RatingStarView_rsv_starBackgroundColor, starBackgroundColor);
            starForegroundColor = a.getColor(R.styleable.RatingStarView_rsv_starForegroundColor, starForegroundColor);
            strokeColor = a.getColor(R.styleable.RatingStarView_rsv_strokeColor, strokeColor);
            strokeWidth = a.getDimension(R.styleable.RatingStarView_rsv_strokeWidth, strokeWidth);
            cornerRadius = a.getDimension(R.styleable.RatingStarView_rsv_cornerRadius, cornerRadius);
            enableSelectRating = a.getBoolean(R.styleable.RatingStarView_rsv_enableSelectRating, enableSelectRating);
            onlyHalfStar = a.getBoolean(R.styleable.RatingStarView_rsv_onlyHalfStar, onlyHalfStar);
            drawStrokeForEmptyStar = a.getBoolean(R.styleable.RatingStarView_rsv_drawStrokeForEmptyStar, drawStrokeForEmptyStar);
            drawStrokeForFullStar = a.getBoolean(R.styleable.RatingStarView_rsv_drawStrokeForFullStar, drawStrokeForFullStar);
            drawStrokeForHalfStar = a.getBoolean(R.styleable.RatingStarView_rsv_drawStrokeForHalfStar, drawStrokeForHalfStar);
            // Returns the TypedArray to the system once every value has been read; it must not be
            // used after this.
            a.recycle();
        }
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        // Rounds the star's sharp joints; both paints get the same effect so the fill and the
        // outline stay aligned.
        if (cornerRadius > 0) {
            fillPaint.setPathEffect(new CornerPathEffect(cornerRadius));
            strokePaint.setPathEffect(new CornerPathEffect(cornerRadius));
        }
        // Marks the view clickable, so the default touch handling used when selection is off can
        // still deliver clicks.
        setClickable(true);
    }

    public float getRating() {
        return rating;
    }

    /**
     * Clamped to 0..starNum.
     */
    public void setRating(float rating) {
        // For example, with starNum 5, setRating(7) stores 5 and setRating(-1) stores 0.
        this.rating = Math.max(0f, Math.min(starNum, rating));
        invalidate();
    }

    private float starSize() {
        // Each star gets an equal share of the inner width after the gaps. For example, width 260,
        // no padding, margin 10 and 5 stars give (260 - 40) / 5 = 44. A height of 40 then limits
        // the size to 40.
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - starMargin * (starNum - 1)) / starNum;
        return Math.min(byWidth, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to the default handling, which still clicks because the constructor made the
        // view clickable.
        if (!enableSelectRating || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Only the lift chooses a rating. Returning true for every action below keeps the rest of
        // the gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float size = starSize();
            // Counts in slots of one star plus one margin. With size 40, margin 10 and no padding,
            // x = 65 gives 65 / 50 = 1.3, that is slot 1 and 0.3 into it.
            float position = (event.getX() - getPaddingLeft()) / (size + starMargin);
            int whole = (int) position;
            float part = position - whole;
            // Continuing that example, 0.3 * 50 = 15 is under 20, half a star. The rating becomes
            // 1.5 with onlyHalfStar and 2 without it. A tap past the last star is clamped by
            // setRating.
            float selected = whole + (onlyHalfStar && part * (size + starMargin) < size / 2 ? 0.5f : 1f);
            setRating(selected);
            // Runs after setRating, so a click listener that reads getRating sees the new value.
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        // Zero or less when the padding and margins use up the width or the height.
        if (size <= 0) {
            return;
        }
        // Centres the row vertically when the height is larger than the star size.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < starNum; i++) {
            float left = getPaddingLeft() + i * (size + starMargin);
            buildStar(left + size / 2, top + size / 2, size / 2);
            // The part of star i covered by the rating, clamped to 0..1. With rating 2.5, stars 0
            // and 1 get 1, star 2 gets 0.5 and the rest get 0.
            float fill = Math.max(0f, Math.min(1f, rating - i));

            // The full star is first painted in the background colour, and the foreground is
            // painted over it.
            fillPaint.setColor(starBackgroundColor);
            canvas.drawPath(starPath, fillPaint);
            if (fill > 0) {
                canvas.save();
                // The clip keeps only the left fraction of the star, so 0.5 paints its left half
                // in the foreground colour.
                canvas.clipRect(left, top, left + size * fill, top + size);
                fillPaint.setColor(starForegroundColor);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
            // Exact comparisons: only a fill of exactly 0 or exactly 1 counts as empty or full,
            // and anything in between uses the half-star flag.
            boolean stroke = fill == 0 ? drawStrokeForEmptyStar : fill == 1 ? drawStrokeForFullStar : drawStrokeForHalfStar;
            if (stroke) {
                canvas.drawPath(starPath, strokePaint);
            }
        }
    }

    /**
     * Five outer and five inner points, chained through VertexF.next, joined into the star path.
     */
    private void buildStar(float cx, float cy, float radius) {
        // Inner radius, for example 20 * 0.5 = 10.
        float inner = radius * starThickness;
        VertexF first = null;
        VertexF last = null;
        for (int k = 0; k < 10; k++) {
            // Starts at -90 degrees, which is straight up because screen y grows downwards, and
            // steps 36 degrees. Even k are the five outer tips and odd k the five inner points
            // between them.
            double angle = Math.toRadians(-90 + k * 36);
            float r = k % 2 == 0 ? radius : inner;
            VertexF v = new VertexF(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)));
            if (first == null) {
                first = v;
            } else {
                // Links each new vertex after the previous one, so the chain runs in angle order
                // from the top tip.
                last.next = v;
            }
            last = v;
        }
        starPath.reset();
        starPath.moveTo(first.x, first.y);
        // Walks the chain from the second vertex, drawing a line to each one.
        for (VertexF v = first.next; v != null; v = v.next) {
            starPath.lineTo(v.x, v.y);
        }
        // Closing joins the last inner point back to the top tip.
        starPath.close();
    }
}
