/*
 * Builds a fixed catalogue of twelve collage layouts sized to a given width and height, and stores
 * them in the inherited collageLayoutList. Each layout is a list of cells. Each cell is an array
 * of four PointF corners, and each corner is a fraction multiplied by the width or the height, so
 * the same proportions fit any frame size. Layouts are appended in a fixed order, so each one
 * keeps a stable position from 0 to 11. The cells range from a single full frame up to a
 * three-by-three grid, and several layouts contain cells that overlap.
 */
package com.syneno.prinetro.pointlist;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Every point is computed once, in the constructor, from the width and height passed in; the class
 * declares no other members.
 */
public class CollageScrapBook extends Collage {

    /**
     * Each int size is promoted to float by the multiplication, so fractional coordinates survive.
     * With width 1080 and height 1920, a factor of 0.5f gives 540.0 and 960.0. A width or height
     * of zero collapses every corner onto the x = 0 or y = 0 axis. The field is assigned before
     * the first add, so it replaces whatever list it held.
     */
    public CollageScrapBook(int width, int height) {
        collageLayoutList = new ArrayList<>();
        ArrayList<PointF[]> pointsList0 = new ArrayList<>();

        // Layout 0 has one cell covering the whole frame. Its corners run from the origin along
        // the x = 0 edge to (0, height), across to (width, height) and back to (width, 0).
        pointsList0.add(new PointF[]{
                new PointF(width * 0.0f, height * 0.0f),
                new PointF(width * 0.0f, height * 1.0f),
                new PointF(width * 1.0f, height * 1.0f),
                new PointF(width * 1.0f, height * 0.0f)
        });
        // Each point list is handed to its CollageLayout complete and is not touched again in this
        // constructor.
        collageLayoutList.add(new CollageLayout(pointsList0));

        ArrayList<PointF[]> pointsList1 = new ArrayList<>();
        // Layout 1 has two columns split at x = width / 2; with width 1000, the cells span 0 to
        // 500 and 500 to 1000 and share that edge without overlapping. Every cell in this class is
        // an axis-aligned rectangle whose corners are listed in perimeter order, but the starting
        // corner varies, as it does here: this cell starts at (0, height) and the next starts at
        // (width / 2, 0).
        pointsList1.add(new PointF[]{
                new PointF(width * 0.0f, height * 1.0f),
                new PointF(width * 0.5f, height * 1.0f),
                new PointF(width * 0.5f, height * 0.0f),
                new PointF(width * 0.0f, height * 0.0f)
        });
        pointsList1.add(new PointF[]{
                new PointF(width * 0.5f, height * 0.0f),
                new PointF(width * 1.0f, height * 0.0f),
                new PointF(width * 1.0f, height * 1.0f),
                new PointF(width * 0.5f, height * 1.0f)
        });
        collageLayoutList.add(new CollageLayout(pointsList1));

        // Layout 2 has two rows split at y = height / 2, and the row touching y = height is added
        // first.
        ArrayList<PointF[]> pointsList2 = new ArrayList<>();
        pointsList2.add(new PointF[]{
                new PointF(width * 0.0f, height * 1.0f),
                new PointF(width * 0.0f, height * 0.5f),
                new PointF(width * 1.0f, height * 0.5f),
                new PointF(width * 1.0f, height * 1.0f)
        });
        pointsList2.add(new PointF[]{
                new PointF(width * 0.0f, height * 0.5f),
                new PointF(width * 0.0f, height * 0.0f),
                new PointF(width * 1.0f, height * 0.0f),
                new PointF(width * 1.0f, height * 0.5f)
        });
        collageLayoutList.add(new CollageLayout(pointsList2));

        ArrayList<PointF[]> pointsList3 = new ArrayList<>();
        // Layout 3 has three cells that overlap. This cell spans x 0.2 to 0.8 and y 0 to 0.6,
        // while the two cells after it start at y = 0.4. With width 800 and height 1000, this cell
        // covers x 160 to 640 and y 0 to 600, and the lower cells cover y 400 to 1000, so the band
        // from 400 to 600 is shared.
        pointsList3.add(new PointF[]{
                new PointF(width * 0.2f, height * 0.6f),
                new PointF(width * 0.8f, height * 0.6f),
                new PointF(width * 0.8f, height * 0f),
                new PointF(width * 0.2f, height * 0f)
        });
        pointsList3.add(new PointF[]{
                new PointF(width * 0.0f, height * 1.0f),
                new PointF(width * 0.5f, height * 1.0f),
                new PointF(width * 0.5f, height * 0.4f),
                new PointF(width * 0.0f, height * 0.4f)
        });
        pointsList3.add(new PointF[]{
                new PointF(width * 0.5f, height * 1.0f),
                new PointF(width * 1.0f, height * 1.0f),
                new PointF(width * 1.0f, height * 0.4f),
                new PointF(width * 0.5f, height * 0.4f)
        });
        collageLayoutList.add(new CollageLayout(pointsList3));

        // Layout 4 is a two-by-two grid of equal quarters. They are added in this order: the
        // origin quarter, the quarter at x 0 to 0.5 and y 0.5 to 1, the quarter at x 0.5 to 1 and
        // y 0 to 0.5, and last the (width, height) quarter.
        ArrayList<PointF[]> pointsList4 = new ArrayList<>();
        pointsList4.add(new PointF[]{
                new PointF(width * 0.0f, height * 0.5f),
                new PointF(width * 0.5f, height * 0.5f),
                new PointF(width * 0.5f, height * 0.0f),
                new PointF(width * 0.0f, height * 0.0f)
        });
        pointsList4.add(new PointF[]{
                new PointF(width * 0.0f, height * 1.0f),
                new PointF(width * 0.5f, height * 1.0f),
                new PointF(width * 0.5f, height * 0.5f),
                new PointF(width * 0.0f, height * 0.5f)
        });
        pointsList4.add(new PointF[]{
                new PointF(width * 0.5f, height * 0.5f),
                new PointF(width * 1.0f, height * 0.5f),
                new PointF(width * 1.0f, height * 0.0f),
                new PointF(width * 0.5f, height * 0.0f)
        });
        pointsList4.add(new PointF[]{
                new PointF(width * 0.5f, height * 1.0f),
                new PointF(width * 0.5f, height * 0.5f),
                new PointF(width * 1.0f, height * 0.5f),
                new PointF(width * 1.0f, height * 1.0f)
        });
        collageLayoutList.add(new CollageLayout(pointsList4));

        // Layout 5 repeats the four quarters of layout 4 and adds a fifth square spanning 0.25 to
        // 0.75 on both axes, which overlaps the inner corner of every quarter.
        ArrayList<PointF[]> pointsList5 = new ArrayList<>();
        pointsList5.add(new PointF[]{
                new PointF(width * 0.0f, height * 0.5f),
                new PointF(width * 0.5f, height * 0.5f),
                new PointF(width * 0.5f, height * 0.0f),
                new PointF(width * 0.0f, height * 0.0f)
        });
        pointsList5.add(new PointF[]{
                new PointF(width * 0.0f, height * 1.0f),
                new PointF(width * 0.5f, height * 1.0f),
                new PointF(width * 0.5f, height * 0.5f),
                new PointF(width * 0.0f, height * 0.5f)
        });
        pointsList5.add(new PointF[]{
                new PointF(width * 0.5f, height * 0.5f),
                new PointF(width * 1.0f, height * 0.5f),
                new PointF(width * 1.0f, height * 0.0f),
                new PointF(width * 0.5f, height * 0.0f)
        });
        pointsList5.add(new PointF[]{
                new PointF(width * 0.5f, height * 1.0f),
                new PointF(width * 0.5f, height * 0.5f),
                new PointF(width * 1.0f, height * 0.5f),
                new PointF(width * 1.0f, height * 1.0f)
        });
        pointsList5.add(new PointF[]{
                new PointF(width * 0.25f, height * 0.25f),
                new PointF(width * 0.25f, height * 0.75f),
                new PointF(width * 0.75f, height * 0.75f),
                new PointF(width * 0.75f, height * 0.25f)
        });
        // Index 4 is the zero-based position of the centre square, the fifth array added to
        // pointsList5. If the adds above are reordered, this number points at a different cell.
        // The index is set before the layout joins the list.
        CollageLayout collageLayout5 = new CollageLayout(pointsList5);
        collageLayout5.setClearIndex(4);
        collageLayoutList.add(collageLayout5);

        ArrayList<PointF[]> pointsList6 = new ArrayList<>();
        // Layout 6 has two columns and three rows, and the rows are split at thirds of the height.
        // The factors 0.6666667f and 0.3333333f are float approximations, so with height 900 the
        // splits land at about 600 and 300. Neighbouring cells use the identical expression, so
        // their shared edges match exactly. The cells are added row by row, starting from the y =
        // height row, left column before right.
        pointsList6.add(new PointF[]{
                new PointF(width * 0.0f, height * 1.0f),
                new PointF(width * 0.0f, height * 0.6666667f),
                new PointF(width * 0.5f, height * 0.6666667f),
                new PointF(width * 0.5f, height * 1.0f)
        });
        pointsList6.add(new PointF[]{
                new PointF(width * 0.5f, height * 1.0f),
                new PointF(width * 1.0f, height * 1.0f),
                new PointF(width * 1.0f, height * 0.6666667f),
                new PointF(width * 0.5f, height * 0.6666667f)
        });
        pointsList6.add(new PointF[]{
                new PointF(width * 0.0f, height * 0.6666667f),
                new PointF(width * 0.0f, height * 0.3333333f),
                new PointF(width * 0.5f, height * 0.3333333f),
                new PointF(width * 0.5f, height * 0.6666667f)
        });
        pointsList6.add(new PointF[]{
                new PointF(width * 0.5f, height * 0.3333333f),
                new PointF(width * 1.0f, height * 0.3333333f),
                new PointF(width * 1.0f, height * 0.6666667f),
                new PointF(width * 0.5f, height * 0.6666667f)
        });
        pointsList6.add(new PointF[]{
                new PointF(width * 0.0f, height * 0.3333333f),
                new PointF(width * 0.0f, height * 0.0f),
                new PointF(width * 0.5f, height * 0.0f),
                new PointF(width * 0.5f, height * 0.3333333f)
        });
        pointsList6.add(new PointF[]{
                new PointF(width * 1.0f, height * 0.3333333f),
                new PointF(width * 1.0f, height * 0.0f),
                new PointF(width * 0.5f, height * 0.0f),
                new PointF(width * 0.5f, height * 0.3333333f)
        });
        collageLayoutList.add(new CollageLayout(pointsList6));

        ArrayList<PointF[]> pointsList7 = new ArrayList<>();
        // Layout 7 has three columns split at thirds of the width and two rows split at half the
        // height. The cells are added column by column: the first column's y = height half comes
        // first, then its y = 0 half, and the remaining columns follow.
        pointsList7.add(new PointF[]{
                new PointF(width * 0.0f, height * 1.0f),
                new PointF(width * 0.0f, height * 0.5f),
                new PointF(width * 0.3333333f, height * 0.5f),
                new PointF(width * 0.3333333f, height * 1.0f)
        });
        pointsList7.add(new PointF[]{
                new PointF(width * 0.0f, height * 0.5f),
                new PointF(width * 0.0f, height * 0.0f),
                new PointF(width * 0.3333333f, height * 0.0f),
                new PointF(width * 0.3333333f, height * 0.5f)
        });
        pointsList7.add(new PointF[]{
                new PointF(width * 0.3333333f, height * 0.0f),
                new PointF(width * 0.6666667f, height * 0.0f),
                new PointF(width * 0.6666667f, height * 0.5f),
                new PointF(width * 0.3333333f, height * 0.5f)
        });
        pointsList7.add(new PointF[]{
                new PointF(width * 0.3333333f, height * 1.0f),
                new PointF(width * 0.6666667f, height * 1.0f),
                new PointF(width * 0.6666667f, height * 0.5f),
                new PointF(width * 0.3333333f, height * 0.5f)
        });
        pointsList7.add(new PointF[]{
                new PointF(width * 0.6666667f, height * 0.0f),
                new PointF(width * 1.0f, height * 0.0f),
                new PointF(width * 1.0f, height * 0.5f),
                new PointF(width * 0.6666667f, height * 0.5f)
        });
        pointsList7.add(new PointF[]{
                new PointF(width * 1.0f, height * 0.5f),
                new PointF(width * 1.0f, height * 1.0f),
                new PointF(width * 0.6666667f, height * 1.0f),
                new PointF(width * 0.6666667f, height * 0.5f)
        });
        collageLayoutList.add(new CollageLayout(pointsList7));

        ArrayList<PointF[]> pointsList8 = new ArrayList<>();
        // Layout 8 holds the six cells of layout 6 plus a seventh centre square spanning 0.25 to
        // 0.75. With height 900, the square covers 225 to 675 vertically and crosses both row
        // splits at 300 and 600, so it overlaps all six cells. No index is set for this layout.
        pointsList8.add(new PointF[]{
                new PointF(width * 0.0f, height * 1.0f),
                new PointF(width * 0.0f, height * 0.6666667f),
                new PointF(width * 0.5f, height * 0.6666667f),
                new PointF(width * 0.5f, height * 1.0f)
        });
        pointsList8.add(new PointF[]{
                new PointF(width * 0.5f, height * 1.0f),
                new PointF(width * 1.0f, height * 1.0f),
                new PointF(width * 1.0f, height * 0.6666667f),
                new PointF(width * 0.5f, height * 0.6666667f)
        });
        pointsList8.add(new PointF[]{
                new PointF(width * 0.0f, height * 0.6666667f),
                new PointF(width * 0.0f, height * 0.3333333f),
                new PointF(width * 0.5f, height * 0.3333333f),
                new PointF(width * 0.5f, height * 0.6666667f)
        });
        pointsList8.add(new PointF[]{
                new PointF(width * 0.5f, height * 0.3333333f),
                new PointF(width * 1.0f, height * 0.3333333f),
                new PointF(width * 1.0f, height * 0.6666667f),
                new PointF(width * 0.5f, height * 0.6666667f)
        });
        pointsList8.add(new PointF[]{
                new PointF(width * 0.0f, height * 0.3333333f),
                new PointF(width * 0.0f, height * 0.0f),
                new PointF(width * 0.5f, height * 0.0f),
                new PointF(width * 0.5f, height * 0.3333333f)
        });
        pointsList8.add(new PointF[]{
                new PointF(width * 1.0f, height * 0.3333333f),
                new PointF(width * 1.0f, height * 0.0f),
                new PointF(width * 0.5f, height * 0.0f),
                new PointF(width * 0.5f, height * 0.3333333f)
        });
        pointsList8.add(new PointF[]{
                new PointF(width * 0.25f, height * 0.25f),
                new PointF(width * 0.25f, height * 0.75f),
                new PointF(width * 0.75f, height * 0.75f),
                new PointF(width * 0.75f, height * 0.25f)
        });
        collageLayoutList.add(new CollageLayout(pointsList8));

        ArrayList<PointF[]> pointsList9 = new ArrayList<>();
        // Layout 9 holds the six cells of layout 7 plus the same centre square. With width 900,
        // the square covers x 225 to 675 and crosses both column splits at 300 and 600.
        pointsList9.add(new PointF[]{
                new PointF(width * 0.0f, height * 1.0f),
                new PointF(width * 0.0f, height * 0.5f),
                new PointF(width * 0.3333333f, height * 0.5f),
                new PointF(width * 0.3333333f, height * 1.0f)
        });
        pointsList9.add(new PointF[]{
                new PointF(width * 0.0f, height * 0.5f),
                new PointF(width * 0.0f, height * 0.0f),
                new PointF(width * 0.3333333f, height * 0.0f),
                new PointF(width * 0.3333333f, height * 0.5f)
        });
        pointsList9.add(new PointF[]{
                new PointF(width * 0.3333333f, height * 0.0f),
                new PointF(width * 0.6666667f, height * 0.0f),
                new PointF(width * 0.6666667f, height * 0.5f),
                new PointF(width * 0.3333333f, height * 0.5f)
        });
        pointsList9.add(new PointF[]{
                new PointF(width * 0.3333333f, height * 1.0f),
                new PointF(width * 0.6666667f, height * 1.0f),
                new PointF(width * 0.6666667f, height * 0.5f),
                new PointF(width * 0.3333333f, height * 0.5f)
        });
        pointsList9.add(new PointF[]{
                new PointF(width * 0.6666667f, height * 0.0f),
                new PointF(width * 1.0f, height * 0.0f),
                new PointF(width * 1.0f, height * 0.5f),
                new PointF(width * 0.6666667f, height * 0.5f)
        });
        pointsList9.add(new PointF[]{
                new PointF(width * 1.0f, height * 0.5f),
                new PointF(width * 1.0f, height * 1.0f),
                new PointF(width * 0.6666667f, height * 1.0f),
                new PointF(width * 0.6666667f, height * 0.5f)
        });
        pointsList9.add(new PointF[]{
                new PointF(width * 0.25f, height * 0.25f),
                new PointF(width * 0.25f, height * 0.75f),
                new PointF(width * 0.75f, height * 0.75f),
                new PointF(width * 0.75f, height * 0.25f)
        });
        collageLayoutList.add(new CollageLayout(pointsList9));

        ArrayList<PointF[]> pointsList10 = new ArrayList<>();
        // Layout 10 has eight cells: four corner squares 0.4 on a side and four edge cells
        // reaching 0.45 inward from their edge. Each edge cell overlaps its two neighbouring
        // corners in a 0.1-wide strip; for example, this corner and the next cell share x 0.3 to
        // 0.4 and y 0 to 0.4. The cells are added in this order: origin corner, y = 0 edge,
        // (width, 0) corner, x = 0 edge, (0, height) corner, y = height edge, (width, height)
        // corner, x = width edge.
        pointsList10.add(new PointF[]{
                new PointF(width * 0.0f, height * 0.4f),
                new PointF(width * 0.0f, height * 0.0f),
                new PointF(width * 0.4f, height * 0.0f),
                new PointF(width * 0.4f, height * 0.4f)
        });
        pointsList10.add(new PointF[]{
                new PointF(width * 0.3f, height * 0.45f),
                new PointF(width * 0.7f, height * 0.45f),
                new PointF(width * 0.7f, height * 0.0f),
                new PointF(width * 0.3f, height * 0.0f)
        });

        pointsList10.add(new PointF[]{
                new PointF(width * 0.6f, height * 0.0f),
                new PointF(width * 1.0f, height * 0.0f),
                new PointF(width * 1.0f, height * 0.4f),
                new PointF(width * 0.6f, height * 0.4f)
        });
        pointsList10.add(new PointF[]{
                new PointF(width * 0.0f, height * 0.7f),
                new PointF(width * 0.0f, height * 0.3f),
                new PointF(width * 0.45f, height * 0.3f),
                new PointF(width * 0.45f, height * 0.7f)
        });
        pointsList10.add(new PointF[]{
                new PointF(width * 0.0f, height * 1.0f),
                new PointF(width * 0.0f, height * 0.6f),
                new PointF(width * 0.4f, height * 0.6f),
                new PointF(width * 0.4f, height * 1.0f)
        });
        pointsList10.add(new PointF[]{
                new PointF(width * 0.3f, height * 0.55f),
                new PointF(width * 0.7f, height * 0.55f),
                new PointF(width * 0.7f, height * 1.0f),
                new PointF(width * 0.3f, height * 1.0f)
        });
        // The small square from 0.45 to 0.55 on both axes lies in no cell. On a 1000 by 1000
        // frame, the point (500, 500) falls outside all eight, since every edge cell stops at 450
        // or starts at 550.
        pointsList10.add(new PointF[]{
                new PointF(width * 0.6f, height * 0.6f),
                new PointF(width * 1.0f, height * 0.6f),
                new PointF(width * 1.0f, height * 1.0f),
                new PointF(width * 0.6f, height * 1.0f)
        });
        pointsList10.add(new PointF[]{
                new PointF(width * 0.55f, height * 0.7f),
                new PointF(width * 0.55f, height * 0.3f),
                new PointF(width * 1.0f, height * 0.3f),
                new PointF(width * 1.0f, height * 0.7f)
        });
        collageLayoutList.add(new CollageLayout(pointsList10));

        ArrayList<PointF[]> pointsList11 = new ArrayList<>();
        // Layout 11 is a three-by-three grid of equal ninths. The first row along y = 0 is added
        // in x order. The remaining outer cells follow around the ring: down the x = 0 column,
        // across the y = height row, then the middle cell of the x = width column. The centre cell
        // comes last, at index 8.
        pointsList11.add(new PointF[]{
                new PointF(width * 0.0f, height * 0.3333333f),
                new PointF(width * 0.0f, height * 0.0f),
                new PointF(width * 0.3333333f, height * 0.0f),
                new PointF(width * 0.3333333f, height * 0.3333333f)
        });
        pointsList11.add(new PointF[]{
                new PointF(width * 0.3333333f, height * 0.3333333f),
                new PointF(width * 0.6666667f, height * 0.3333333f),
                new PointF(width * 0.6666667f, height * 0.0f),
                new PointF(width * 0.3333333f, height * 0.0f)
        });
        pointsList11.add(new PointF[]{
                new PointF(width * 0.6666667f, height * 0.0f),
                new PointF(width * 1.0f, height * 0.0f),
                new PointF(width * 1.0f, height * 0.3333333f),
                new PointF(width * 0.6666667f, height * 0.3333333f)
        });
        pointsList11.add(new PointF[]{
                new PointF(width * 0.0f, height * 0.6666667f),
                new PointF(width * 0.0f, height * 0.3333333f),
                new PointF(width * 0.3333333f, height * 0.3333333f),
                new PointF(width * 0.3333333f, height * 0.6666667f)
        });
        pointsList11.add(new PointF[]{
                new PointF(width * 0.0f, height * 1.0f),
                new PointF(width * 0.0f, height * 0.6666667f),
                new PointF(width * 0.3333333f, height * 0.6666667f),
                new PointF(width * 0.3333333f, height * 1.0f)
        });
        pointsList11.add(new PointF[]{
                new PointF(width * 0.3333333f, height * 0.6666667f),
                new PointF(width * 0.6666667f, height * 0.6666667f),
                new PointF(width * 0.6666667f, height * 1.0f),
                new PointF(width * 0.3333333f, height * 1.0f)
        });
        pointsList11.add(new PointF[]{
                new PointF(width * 0.6666667f, height * 0.6666667f),
                new PointF(width * 1.0f, height * 0.6666667f),
                new PointF(width * 1.0f, height * 1.0f),
                new PointF(width * 0.6666667f, height * 1.0f)
        });
        pointsList11.add(new PointF[]{
                new PointF(width * 0.6666667f, height * 0.6666667f),
                new PointF(width * 0.6666667f, height * 0.3333333f),
                new PointF(width * 1.0f, height * 0.3333333f),
                new PointF(width * 1.0f, height * 0.6666667f)
        });
        // The centre cell's corners run from (2/3, 2/3) toward smaller x, the reverse of most
        // cells, but it still traces the rectangle's perimeter.
        pointsList11.add(new PointF[]{
                new PointF(width * 0.6666667f, height * 0.6666667f),
                new PointF(width * 0.6666667f, height * 0.3333333f),
                new PointF(width * 0.3333333f, height * 0.3333333f),
                new PointF(width * 0.3333333f, height * 0.6666667f)
        });
        collageLayoutList.add(new CollageLayout(pointsList11));
    }
}
