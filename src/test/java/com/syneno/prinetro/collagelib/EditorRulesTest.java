/*
 * Checks the collage editor's geometry and image rules under Robolectric. Collage.createCollage
 * must give region corners that scale with the canvas, and a fixed number of scrapbook layouts for
 * each photo count. Shape.setScaleMatrix must stop at its zoom and move limits with distinct
 * codes, and scalePath must inset a cell for spacing while the photo still covers it. Utility must
 * decode images by media store id or by path. The decoding test reads the PNGs that TestMedia
 * serves through the content resolver, so it relies on that class's static state.
 */
package com.syneno.prinetro.collagelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.syneno.prinetro.pointlist.Collage;
import com.syneno.prinetro.pointlist.CollageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Bitmap, Matrix and Region do real pixel and geometry work, which the
 * pixel, bounds and containment asserts below need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorRulesTest {

    @Test
    public void createCollageBuildsOneLayoutPerIconWithNRegionsTheSameAtAnySize() {
        for (int n = 1; n <= 9; n++) {
            // Each photo count is built on a 600 x 600 and a 300 x 450 canvas, so corners divided
            // by the canvas width and height must agree to 1e-4 for the regions to scale with the
            // canvas.
            Collage square = Collage.createCollage(n, 600, 600, false);
            Collage tall = Collage.createCollage(n, 300, 450, false);
            // The icon array is indexed from zero, so n photos read entry n - 1.
            assertEquals("n=" + n, Collage.collageIconArray[n - 1].length, square.collageLayoutList.size());
            assertEquals(square.collageLayoutList.size(), tall.collageLayoutList.size());
            for (int i = 0; i < square.collageLayoutList.size(); i++) {
                CollageLayout a = square.collageLayoutList.get(i), b = tall.collageLayoutList.get(i);
                assertEquals(n, a.shapeList.size());
                assertEquals(n, b.shapeList.size());
                for (int j = 0; j < n; j++) {
                    // Each region is read as exactly four corner points.
                    for (int k = 0; k < 4; k++) {
                        PointF p = a.shapeList.get(j)[k], q = b.shapeList.get(j)[k];
                        assertEquals(p.x / 600, q.x / 300, 1e-4);
                        assertEquals(p.y / 600, q.y / 450, 1e-4);
                        // The 0.01 slack allows for float rounding on the canvas edge.
                        assertTrue(q.x >= -0.01 && q.x <= 300.01 && q.y >= -0.01 && q.y <= 450.01);
                    }
                }
            }
        }
        // Some layouts mask their last region; a centre cell over a grid clears what lies under it.
        assertEquals(1, Collage.createCollage(1, 600, 600, false).collageLayoutList.get(1).maskPairList.size());
        // For three photos the first layout reports -1 from getClearIndex, unlike the five-photo
        // scrapbook layout below, which reports 4.
        assertEquals(-1, Collage.createCollage(3, 600, 600, false).collageLayoutList.get(0).getClearIndex());
    }

    @Test
    public void scrapbookTakesTheScrapbookLayoutsWithNRegions() {
        // Expected scrapbook layout count for n photos sits at index n - 1; for example two photos
        // give 2 layouts and three give 1.
        int[] expected = {1, 2, 1, 1, 1, 2, 2, 1, 1};
        for (int n = 1; n <= 9; n++) {
            Collage collage = Collage.createCollage(n, 500, 400, true);
            assertEquals("n=" + n, expected[n - 1], collage.collageLayoutList.size());
            for (CollageLayout layout : collage.collageLayoutList) assertEquals(n, layout.shapeList.size());
        }
        // Index 4 is the last of that layout's five regions.
        assertEquals(4, Collage.createCollage(5, 500, 400, true).collageLayoutList.get(0).getClearIndex());
    }

    /**
     * A 100 x 100 square cell; the 10 and 20 move it, since its centre (50, 50) is asserted below
     * to map to (60, 70).
     */
    private static Shape cell(Bitmap bitmap) {
        PointF[] square = {new PointF(0, 0), new PointF(100, 0), new PointF(100, 100), new PointF(0, 100)};
        return new Shape(square, bitmap, null, 10, 20, false, 0, false, null, null, 320);
    }

    @Test
    public void setScaleMatrixStopsAtTheZoomAndMoveLimitsWithTheirCodes() {
        Shape shape = cell(Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888));
        // Filling takes the larger ratio: width needs 100 / 50 = 2, height 100 / 100 = 1, so 2
        // leaves no gap.
        assertEquals(2f, shape.getScale(), 1e-4); // fills the 100 x 100 cell
        assertArrayEquals(new float[]{60, 70}, shape.getMappedCenter(), 1e-3f);
        // Actions 8 to 13 are expected to hit limits that report codes 1 to 6 in the same order.
        int[] limitCodes = {1, 2, 3, 4, 5, 6};
        int[] actions = {8, 9, 10, 11, 12, 13};
        for (int a = 0; a < actions.length; a++) {
            shape.setScaleMatrix(1);
            // Each action repeats until it returns a non-zero code, capped at 100 steps so a
            // missing limit fails the assert instead of looping forever.
            int code = 0, steps = 0;
            while (code == 0 && steps++ < 100) code = shape.setScaleMatrix(actions[a]);
            assertEquals(limitCodes[a], code);
            // A call made at the limit must return the same code and leave bitmapMatrix exactly as
            // it was.
            Matrix before = new Matrix(shape.bitmapMatrix);
            assertEquals(limitCodes[a], shape.setScaleMatrix(actions[a]));
            assertEquals(before, shape.bitmapMatrix);
        }
        shape.setScaleMatrix(1);
        while (shape.setScaleMatrix(8) == 0) ;
        // Zooming in stops at a scale between 8 / 1.1, about 7.27, and 8.
        assertTrue(shape.getScale() <= 8f && shape.getScale() > 8f / 1.1f);
        shape.setScaleMatrix(1);
        while (shape.setScaleMatrix(10) == 0) ;
        // Moving with action 10 stops while the photo's centre x is still at least 10, the cell's
        // left edge.
        assertTrue(shape.getMappedCenter()[0] >= 10);
        shape.setScaleMatrix(0); // fits: the smallest scale
        // Fitting takes the smaller ratio: min(100 / 50, 100 / 100) = 1.
        assertEquals(1f, shape.getScale(), 1e-4);
        // At the fit scale, zooming out with action 9 is refused at once with code 2.
        assertEquals(2, shape.setScaleMatrix(9));
        assertEquals(0, shape.setScaleMatrix(2));
        assertEquals(-1f, rotatedX(shape), 1e-3); // turned 90 degrees right
    }

    /**
     * mapVectors ignores translation, so mapping (0, 1) shows only rotation and scale; at scale 1
     * a quarter turn right, with y pointing down, gives x = -1.
     */
    private static float rotatedX(Shape shape) {
        float[] v = {0, 1};
        shape.bitmapMatrix.mapVectors(v);
        return v[0];
    }

    @Test
    public void spacingMovesTheCellInAndKeepsThePhotoInside() {
        Shape shape = cell(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Spacing 10 insets each side by 10: left goes from 10 to 20 and the 100 x 100 cell
        // shrinks to 80 x 80.
        shape.scalePath(10, 320, 320);
        assertEquals(20f, shape.bounds.left, 1e-3);
        assertEquals(80f, shape.bounds.width(), 1e-3);
        assertEquals(80f, shape.bounds.height(), 1e-3);
        // The inset cell starts at (20, 30), so (25, 35) lies inside and (15, 25) outside.
        assertTrue(shape.region.contains(25, 35) && !shape.region.contains(15, 25));
        shape.setScaleMatrix(0);
        while (shape.setScaleMatrix(10) == 0) ;
        shape.scalePath(30, 320, 320); // the cell shrinks away from the photo's centre
        // Scale is checked before position, so the move back inside uses the photo's final size.
        shape.checkScaleBounds();
        shape.checkBoundries();
        assertEquals(40f, shape.getMappedCenter()[0], 1e-3);
        shape.setScaleMatrix(0);
        // A 100 x 100 photo fitted to the 40 x 40 cell left by spacing 30 gets 40 / 100 = 0.4.
        assertEquals(0.4f, shape.getScale(), 1e-4);
        shape.scalePath(10, 320, 320); // and grows past the photo's scale
        shape.checkScaleBounds();
        // The cell grows back to 80 x 80, so checkScaleBounds raises the scale to 80 / 100 = 0.8
        // to keep it covered.
        assertEquals(0.8f, shape.getScale(), 1e-4);
    }

    @Test
    public void decodesByMediaStoreIdTurnedByItsOrientationAndByPathSizedForMemory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One 40 x 20 red image is served as id 1.
        TestMedia.serve(40, 20, Color.RED);
        // Orientation 90 swaps the sides, so 40 x 20 comes back 20 x 40.
        Bitmap upright = Utility.getScaledBitmapFromId(context, 1, 90, 1000, false);
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        Bitmap small = Utility.getScaledBitmapFromId(context, 1, 0, 20, true); // half of 20 for a card
        assertEquals(10, small.getWidth());
        assertEquals(Color.RED, small.getPixel(2, 2));
        // Only id 1 is served, so id 7 decodes to null.
        assertNull(Utility.getScaledBitmapFromId(context, 7, 0, 1000, false));
        String path = TestMedia.png(TestMedia.solid(40, 20, Color.BLUE)).getPath();
        // A limit of 20 brings the 40 pixel wide file down to 20 wide.
        assertEquals(20, Utility.decodeFile(path, 20, false).getWidth());
        assertTrue(Utility.maxSizeForDimension(context, 9, 1500) <= 1500);
    }
}
