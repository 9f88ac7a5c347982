package com.syneno.prinetro.collagelib;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.NinePatchDrawable;

/**
 * One photo cell. A collage cell is the region's polygon moved in by the spacing (or the mask
 * stretched over it) filled with the bitmap under bitmapMatrix; a scrapbook cell is a framed card
 * that the matrix places freely, with delete and scale handles while selected. Coordinates are
 * screen pixels: region points plus the drawing area's offset.
 */
public class Shape {
    static final float ZOOM_STEP = 1.1f;
    /** Largest zoom, as a multiple of the scale that fills the cell. */
    static final float MAX_ZOOM = 4f;
    static final float ROTATE_STEP = 10f;
    /** A move shifts the photo by this part of the cell. */
    static final int MOVE_PARTS = 20;
    static final int SELECTED_COLOR = 0xFFFF4081;
    static final int ORTHOGONAL_COLOR = 0xFF00C853;

    public Matrix bitmapMatrix = new Matrix();
    /** The region moved in by the spacing, and its bounds; region is its area for touches. */
    public Path path = new Path();
    public RectF bounds = new RectF();
    public Region region = new Region();
    /** The whole region, and its bounds. */
    public Path outerPath = new Path();
    public RectF regionRect = new RectF();

    private PointF[] points;
    private int[] exceptionIndex;
    private Bitmap bitmap;
    private final Bitmap maskBitmap;
    private int offsetX;
    private int offsetY;
    private final boolean isScrapBook;
    private final Bitmap btmDelete;
    private final Bitmap btmScale;
    private float pathPadding;
    private NinePatchDrawable npd;
    private final RectF cardRect = new RectF();
    private final Path dashPath = new Path();
    private final Path mappedPath = new Path();
    private final float[] values = new float[9];

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path fillPath = new Path();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Shape(PointF[] points, Bitmap bitmap, int[] exceptionIndex, int offsetX, int offsetY, boolean isScrapBook,
                 int index, boolean isDelete, Bitmap btmDelete, Bitmap btmScale, int screenWidth) {
        this(points, bitmap, exceptionIndex, offsetX, offsetY, null, isScrapBook, index, isDelete, btmDelete, btmScale, screenWidth);
    }

    public Shape(PointF[] points, Bitmap bitmap, int[] exceptionIndex, int offsetX, int offsetY, Bitmap maskBitmap,
                 boolean isScrapBook, int index, boolean isDelete, Bitmap btmDelete, Bitmap btmScale, int screenWidth) {
        this.exceptionIndex = exceptionIndex;
        this.maskBitmap = maskBitmap;
        this.isScrapBook = isScrapBook;
        this.btmDelete = btmDelete;
        this.btmScale = btmScale;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        framePaint.setColor(Color.WHITE);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(3);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
        setPoints(points, offsetX, offsetY);
        setBitmap(bitmap, false);
    }

    public void initScrapBook(NinePatchDrawable npd) {
        this.npd = npd;
        resetDashPaths();
    }

    /** The card (bitmap with its white frame) and its dashed outline, in bitmap pixels. */
    public void resetDashPaths() {
        float frame = 0.04f * Math.max(bitmap.getWidth(), bitmap.getHeight());
        cardRect.set(-frame, -frame, bitmap.getWidth() + frame, bitmap.getHeight() + frame);
        dashPath.reset();
        dashPath.addRect(cardRect, Path.Direction.CW);
    }

    private void setPoints(PointF[] points, int offsetX, int offsetY) {
        this.points = points;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        outerPath.reset();
        for (int i = 0; i < points.length; i++) {
            if (i == 0) outerPath.moveTo(points[i].x + offsetX, points[i].y + offsetY);
            else outerPath.lineTo(points[i].x + offsetX, points[i].y + offsetY);
        }
        outerPath.close();
        outerPath.computeBounds(regionRect, true);
        makePath();
    }

    /**
     * Moves every edge (but the exception edges) in by pathPadding, towards the region's middle,
     * and joins neighbouring edges where their lines meet.
     */
    private void makePath() {
        int n = points.length;
        float cx = 0, cy = 0;
        for (PointF p : points) {
            cx += p.x / n;
            cy += p.y / n;
        }
        float[] ox = new float[n], oy = new float[n], ex = new float[n], ey = new float[n];
        for (int i = 0; i < n; i++) {
            PointF a = points[i], b = points[(i + 1) % n];
            ex[i] = b.x - a.x;
            ey[i] = b.y - a.y;
            float len = (float) Math.hypot(ex[i], ey[i]);
            float nx = len == 0 ? 0 : -ey[i] / len, ny = len == 0 ? 0 : ex[i] / len;
            if ((cx - a.x) * nx + (cy - a.y) * ny < 0) {
                nx = -nx;
                ny = -ny;
            }
            float d = isException(i) ? 0 : pathPadding;
            ox[i] = a.x + nx * d;
            oy[i] = a.y + ny * d;
        }
        path.reset();
        for (int i = 0; i < n; i++) {
            int p = (i + n - 1) % n;
            float cross = ex[p] * ey[i] - ey[p] * ex[i];
            float x = ox[i], y = oy[i];
            if (Math.abs(cross) > 1e-6f) {
                float t = ((ox[i] - ox[p]) * ey[i] - (oy[i] - oy[p]) * ex[i]) / cross;
                x = ox[p] + t * ex[p];
                y = oy[p] + t * ey[p];
            }
            if (i == 0) path.moveTo(x + offsetX, y + offsetY);
            else path.lineTo(x + offsetX, y + offsetY);
        }
        path.close();
        path.computeBounds(bounds, true);
        Rect r = new Rect();
        bounds.roundOut(r);
        region.setPath(path, new Region(r));
    }

    private boolean isException(int edge) {
        if (exceptionIndex != null) {
            for (int e : exceptionIndex) if (e == edge) return true;
        }
        return false;
    }

    public void changeRatio(PointF[] points, int[] exceptionIndex, int offsetX, int offsetY, boolean isScrapBook,
                            int index, int width, int height) {
        float oldX = regionRect.centerX(), oldY = regionRect.centerY();
        if (exceptionIndex != null) this.exceptionIndex = exceptionIndex;
        setPoints(points, offsetX, offsetY);
        if (isScrapBook) bitmapMatrix.postTranslate(regionRect.centerX() - oldX, regionRect.centerY() - oldY);
    }

    public void scalePath(float distance, int width, int height) {
        pathPadding = distance;
        makePath();
    }

    public void setRadius(CornerPathEffect radius) {
        shapePaint.setPathEffect(radius);
    }

    public float smallestDistance() {
        return Math.min(regionRect.width(), regionRect.height());
    }

    /**
     * A filtered copy keeps the placement; another image is placed anew (filling the cell, or as
     * a card in the middle of the region).
     */
    public void setBitmap(Bitmap bitmap, boolean isFilter) {
        this.bitmap = bitmap;
        if (isFilter) return;
        if (isScrapBook) {
            float s = 0.8f * Math.min(regionRect.width() / bitmap.getWidth(), regionRect.height() / bitmap.getHeight());
            bitmapMatrix.setScale(s, s);
            bitmapMatrix.postTranslate(regionRect.centerX() - bitmap.getWidth() * s / 2, regionRect.centerY() - bitmap.getHeight() * s / 2);
        } else {
            setScaleMatrix(1);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void freeBitmaps() {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    /**
     * 0 fit the photo inside the cell, 1 fill the cell (centred), 2/3 rotate 90 right/left, 4/5
     * flip horizontally/vertically, 6/7 rotate a step left/right, 8/9 zoom in/out, 10..13 move
     * left/right/up/down. Returns 1 or 2 when a zoom would pass the largest (MAX_ZOOM times the
     * filling scale) or smallest (fitting) scale, 3..6 when a move would take the photo's centre
     * past the left, right, top or bottom of the cell, and 0 otherwise; a refused step changes
     * nothing.
     */
    public int setScaleMatrix(int action) {
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float fit = Math.min(bounds.width() / bw, bounds.height() / bh);
        float fill = Math.max(bounds.width() / bw, bounds.height() / bh);
        float[] c = getMappedCenter();
        float stepX = bounds.width() / MOVE_PARTS, stepY = bounds.height() / MOVE_PARTS;
        switch (action) {
            case 0:
            case 1:
                float s = action == 0 ? fit : fill;
                bitmapMatrix.setScale(s, s);
                bitmapMatrix.postTranslate(bounds.centerX() - bw * s / 2, bounds.centerY() - bh * s / 2);
                break;
            case 2:
            case 3:
                bitmapMatrix.postRotate(action == 2 ? 90 : -90, c[0], c[1]);
                break;
            case 4:
            case 5:
                bitmapMatrix.postScale(action == 4 ? -1 : 1, action == 4 ? 1 : -1, c[0], c[1]);
                break;
            case 6:
            case 7:
                bitmapMatrix.postRotate(action == 6 ? -ROTATE_STEP : ROTATE_STEP, c[0], c[1]);
                break;
            case 8:
                if (getScale() * ZOOM_STEP > fill * MAX_ZOOM) return 1;
                bitmapMatrix.postScale(ZOOM_STEP, ZOOM_STEP, c[0], c[1]);
                break;
            case 9:
                if (getScale() / ZOOM_STEP < fit) return 2;
                bitmapMatrix.postScale(1 / ZOOM_STEP, 1 / ZOOM_STEP, c[0], c[1]);
                break;
            case 10:
                if (c[0] - stepX < bounds.left) return 3;
                bitmapMatrix.postTranslate(-stepX, 0);
                break;
            case 11:
                if (c[0] + stepX > bounds.right) return 4;
                bitmapMatrix.postTranslate(stepX, 0);
                break;
            case 12:
                if (c[1] - stepY < bounds.top) return 5;
                bitmapMatrix.postTranslate(0, -stepY);
                break;
            case 13:
                if (c[1] + stepY > bounds.bottom) return 6;
                bitmapMatrix.postTranslate(0, stepY);
                break;
        }
        return 0;
    }

    /** Brings the scale back between the fitting scale and the largest zoom of the cell. */
    public void checkScaleBounds() {
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float fit = Math.min(bounds.width() / bw, bounds.height() / bh);
        float max = MAX_ZOOM * Math.max(bounds.width() / bw, bounds.height() / bh);
        float s = getScale();
        float[] c = getMappedCenter();
        if (s < fit) bitmapMatrix.postScale(fit / s, fit / s, c[0], c[1]);
        else if (s > max) bitmapMatrix.postScale(max / s, max / s, c[0], c[1]);
    }

    /** Brings the photo's centre back inside the cell. */
    public void checkBoundries() {
        float[] c = getMappedCenter();
        float x = Math.max(bounds.left, Math.min(bounds.right, c[0]));
        float y = Math.max(bounds.top, Math.min(bounds.bottom, c[1]));
        bitmapMatrix.postTranslate(x - c[0], y - c[1]);
    }

    public void bitmapMatrixTranslate(float dx, float dy) {
        bitmapMatrix.postTranslate(dx, dy);
    }

    public void bitmapMatrixRotate(float angle) {
        float[] c = getMappedCenter();
        bitmapMatrix.postRotate(angle, c[0], c[1]);
    }

    public void bitmapMatrixScale(float sx, float sy, float px, float py) {
        bitmapMatrix.postScale(sx, sy, px, py);
    }

    public void bitmapMatrixScaleScrapBook(float sx, float sy) {
        float[] c = getMappedCenter();
        bitmapMatrix.postScale(sx, sy, c[0], c[1]);
    }

    public void bitmapMatrixGetValues(float[] values) {
        bitmapMatrix.getValues(values);
    }

    public float getScale() {
        bitmapMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** The photo's centre on the screen. */
    public float[] getMappedCenter() {
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        bitmapMatrix.mapPoints(c);
        return c;
    }

    /**
     * Draws into the caller's layer: drawPorterClear first clears the whole region (so a cell over
     * others leaves a gap of background around it), then the photo fills the cell's outline (the
     * path with its rounded corners, or the mask stretched over the cell).
     */
    public void drawShape(Canvas canvas, int width, int height, int saveCount, boolean drawPorterClear) {
        if (drawPorterClear) canvas.drawPath(outerPath, clearPaint);
        if (maskBitmap != null) {
            Matrix local = new Matrix();
            local.setRectToRect(new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), bounds, Matrix.ScaleToFit.FILL);
            Matrix shaderMatrix = new Matrix();
            local.invert(shaderMatrix);
            shaderMatrix.preConcat(bitmapMatrix);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(shaderMatrix);
            maskPaint.setShader(shader);
            canvas.save();
            canvas.concat(local);
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            canvas.restore();
        } else {
            shapePaint.getFillPath(path, fillPath);
            canvas.save();
            canvas.clipPath(fillPath);
            canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
            canvas.restore();
        }
    }

    public void drawShapeForSave(Canvas canvas, int width, int height, int saveCount, boolean drawPorterClear) {
        drawShape(canvas, width, height, saveCount, drawPorterClear);
    }

    /**
     * The card with its shadow; while selected, its dashed outline (another colour when the
     * rotation sits on a right angle), the delete cross at the top left and the scale handle at
     * the bottom right.
     */
    public void drawShapeForScrapBook(Canvas canvas, int width, int height, boolean isSelected, boolean orthogonal) {
        canvas.save();
        canvas.concat(bitmapMatrix);
        if (npd != null) {
            Rect r = new Rect();
            cardRect.roundOut(r);
            int shadow = r.width() / 25 + 1;
            r.inset(-shadow, -shadow);
            npd.setBounds(r);
            npd.draw(canvas);
        }
        canvas.drawRect(cardRect, framePaint);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();
        if (isSelected) {
            dashPath.transform(bitmapMatrix, mappedPath);
            dashPaint.setColor(orthogonal ? ORTHOGONAL_COLOR : SELECTED_COLOR);
            canvas.drawPath(mappedPath, dashPaint);
            float[] corners = cardCorners();
            if (btmDelete != null) canvas.drawBitmap(btmDelete, corners[0] - btmDelete.getWidth() / 2f, corners[1] - btmDelete.getHeight() / 2f, null);
            if (btmScale != null) canvas.drawBitmap(btmScale, corners[2] - btmScale.getWidth() / 2f, corners[3] - btmScale.getHeight() / 2f, null);
        }
    }

    /** Top-left and bottom-right corners of the card on the screen. */
    private float[] cardCorners() {
        float[] corners = {cardRect.left, cardRect.top, cardRect.right, cardRect.bottom};
        bitmapMatrix.mapPoints(corners);
        return corners;
    }

    public boolean isScrapBookSelected(float x, float y) {
        Matrix inverse = new Matrix();
        bitmapMatrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return cardRect.contains(p[0], p[1]);
    }

    public boolean isOnCross(float x, float y) {
        float[] c = cardCorners();
        return Math.hypot(x - c[0], y - c[1]) <= handleRadius(btmDelete);
    }

    public boolean isInCircle(float x, float y) {
        float[] c = cardCorners();
        return Math.hypot(x - c[2], y - c[3]) <= handleRadius(btmScale);
    }

    private static float handleRadius(Bitmap handle) {
        return handle == null ? 30 : Math.max(handle.getWidth(), handle.getHeight());
    }
}
