package com.syneno.prinetro.pointlist;

import android.graphics.PointF;

import com.prinetro.photocollage.photoeditor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The layouts for one photo count. Regions are built in fractions of the box and turned into
 * pixels, so a layout has the same regions in the same order at any size.
 */
public class Collage {
    /**
     * Row n - 1 lists the layout icons for n photos; createCollage builds one layout per icon.
     */
    public static int[][] collageIconArray = {
            {R.drawable.collage_1_0, R.drawable.collage_1_1, R.drawable.collage_1_2,
                R.drawable.collage_1_3, R.drawable.collage_1_4, R.drawable.collage_1_5,
                R.drawable.collage_1_6, R.drawable.collage_1_7, R.drawable.collage_1_8,
                R.drawable.collage_1_9, R.drawable.collage_1_10, R.drawable.collage_1_11},
            {R.drawable.collage_2_0, R.drawable.collage_2_1, R.drawable.collage_2_2,
                R.drawable.collage_2_3, R.drawable.collage_2_4, R.drawable.collage_2_5,
                R.drawable.collage_2_6, R.drawable.collage_2_7, R.drawable.collage_2_8,
                R.drawable.collage_2_9, R.drawable.collage_2_10, R.drawable.collage_2_11,
                R.drawable.collage_2_12, R.drawable.collage_2_13, R.drawable.collage_2_14,
                R.drawable.collage_2_15},
            {R.drawable.collage_3_0, R.drawable.collage_3_1, R.drawable.collage_3_2,
                R.drawable.collage_3_3, R.drawable.collage_3_4, R.drawable.collage_3_5,
                R.drawable.collage_3_6, R.drawable.collage_3_7, R.drawable.collage_3_8,
                R.drawable.collage_3_9, R.drawable.collage_3_10, R.drawable.collage_3_11,
                R.drawable.collage_3_12, R.drawable.collage_3_13, R.drawable.collage_3_14,
                R.drawable.collage_3_15, R.drawable.collage_3_16, R.drawable.collage_3_17,
                R.drawable.collage_3_18, R.drawable.collage_3_19, R.drawable.collage_3_20,
                R.drawable.collage_3_21},
            {R.drawable.collage_4_0, R.drawable.collage_4_1, R.drawable.collage_4_2,
                R.drawable.collage_4_3, R.drawable.collage_4_4, R.drawable.collage_4_5,
                R.drawable.collage_4_6, R.drawable.collage_4_7, R.drawable.collage_4_8,
                R.drawable.collage_4_9, R.drawable.collage_4_10, R.drawable.collage_4_11,
                R.drawable.collage_4_12, R.drawable.collage_4_13, R.drawable.collage_4_14,
                R.drawable.collage_4_15, R.drawable.collage_4_16, R.drawable.collage_4_17},
            {R.drawable.collage_5_0, R.drawable.collage_5_1, R.drawable.collage_5_2,
                R.drawable.collage_5_3, R.drawable.collage_5_4, R.drawable.collage_5_5,
                R.drawable.collage_5_6, R.drawable.collage_5_7, R.drawable.collage_5_8,
                R.drawable.collage_5_9, R.drawable.collage_5_10, R.drawable.collage_5_11,
                R.drawable.collage_5_12, R.drawable.collage_5_13, R.drawable.collage_5_14,
                R.drawable.collage_5_15, R.drawable.collage_5_16, R.drawable.collage_5_17,
                R.drawable.collage_5_18, R.drawable.collage_5_19, R.drawable.collage_5_20},
            {R.drawable.collage_6_0, R.drawable.collage_6_1, R.drawable.collage_6_2,
                R.drawable.collage_6_3, R.drawable.collage_6_4, R.drawable.collage_6_5,
                R.drawable.collage_6_6, R.drawable.collage_6_7, R.drawable.collage_6_8,
                R.drawable.collage_6_9, R.drawable.collage_6_10, R.drawable.collage_6_11,
                R.drawable.collage_6_12},
            {R.drawable.collage_7_0, R.drawable.collage_7_1, R.drawable.collage_7_2,
                R.drawable.collage_7_3, R.drawable.collage_7_4, R.drawable.collage_7_5,
                R.drawable.collage_7_6, R.drawable.collage_7_7, R.drawable.collage_7_8,
                R.drawable.collage_7_9},
            {R.drawable.collage_8_0, R.drawable.collage_8_1, R.drawable.collage_8_2,
                R.drawable.collage_8_3, R.drawable.collage_8_4, R.drawable.collage_8_5,
                R.drawable.collage_8_6, R.drawable.collage_8_7, R.drawable.collage_8_8,
                R.drawable.collage_8_9, R.drawable.collage_8_10, R.drawable.collage_8_11,
                R.drawable.collage_8_12, R.drawable.collage_8_13, R.drawable.collage_8_14,
                R.drawable.collage_8_15},
            {R.drawable.collage_9_0, R.drawable.collage_9_1, R.drawable.collage_9_2,
                R.drawable.collage_9_3, R.drawable.collage_9_4, R.drawable.collage_9_5,
                R.drawable.collage_9_6, R.drawable.collage_9_7, R.drawable.collage_9_8}
    };
    /**
     * Masks for the masked layouts, all of them named by CollageView.maskResIdList.
     */
    static final int[] MASKS = {R.drawable.mask_circle, R.drawable.mask_heart, R.drawable.mask_hexagon,
            R.drawable.mask_butterfly, R.drawable.mask_cloud, R.drawable.mask_clover, R.drawable.mask_leaf,
            R.drawable.mask_diamond, R.drawable.mask_egg, R.drawable.mask_paw, R.drawable.mask_twitter,
            R.drawable.mask_left_foot, R.drawable.mask_santa, R.drawable.mask_snowman};
    static final float[] CENTRE = {0.25f, 0.25f, 0.75f, 0.25f, 0.75f, 0.75f, 0.25f, 0.75f};

    public List<CollageLayout> collageLayoutList = new ArrayList<>();
    private final Set<String> seen = new HashSet<>();

    /**
     * Collage layouts come in this order until there is one per icon: plain grids of rows (or
     * columns) of cells, grids with the first or last row doubled, grids with slanted row edges,
     * a grid for n - 1 photos with a centre cell that clears its surroundings, then that grid (or,
     * for one photo, the whole box) with a masked centre. A scrapbook takes the layouts of
     * CollageScrapBook that have n regions.
     */
    public static Collage createCollage(int n, int width, int height, boolean isScrapBook) {
        Collage collage = new Collage();
        if (isScrapBook) {
            for (CollageLayout layout : new CollageScrapBook(width, height).collageLayoutList) {
                if (layout.shapeList.size() == n) collage.collageLayoutList.add(layout);
            }
            return collage;
        }
        int count = collageIconArray[n - 1].length;
        List<int[]> comps = compositions(n);
        List<int[]> smaller = compositions(n - 1);
        for (int family = 0; family < 4; family++) {
            for (int[] comp : family == 3 ? smaller : comps) {
                for (int o = 0; o < 2; o++) {
                    boolean cols = o == 1;
                    float slant = 0.2f / comp.length;
                    if (family == 0) collage.add(grid(comp, -1, 0, cols), 0, count, width, height);
                    if (family == 1) {
                        collage.add(grid(comp, 0, 0, cols), 0, count, width, height);
                        collage.add(grid(comp, 1, 0, cols), 0, count, width, height);
                    }
                    if (family == 2) {
                        collage.add(grid(comp, -1, slant, cols), 0, count, width, height);
                        collage.add(grid(comp, -1, -slant, cols), 0, count, width, height);
                    }
                    if (family == 3) {
                        List<float[]> regions = grid(comp, -1, 0, cols);
                        regions.add(CENTRE);
                        collage.add(regions, -1, count, width, height);
                    }
                }
            }
        }
        for (int mask : MASKS) {
            List<float[]> regions = n == 1 ? new ArrayList<>() : grid(smaller.get(0), -1, 0, false);
            regions.add(n == 1 ? new float[]{0, 0, 1, 0, 1, 1, 0, 1} : CENTRE);
            collage.add(regions, mask, count, width, height);
        }
        return collage;
    }

    /**
     * Adds the layout unless it is full or an equal layout is there. mask is the drawable of the
     * last region (0 for none), or -1 to make the last region clear what lies under it.
     */
    private void add(List<float[]> regions, int mask, int count, int width, int height) {
        List<String> keys = new ArrayList<>();
        for (float[] r : regions) {
            String[] corners = new String[4];
            for (int k = 0; k < 4; k++) corners[k] = Math.round(r[2 * k] * 1000) + "," + Math.round(r[2 * k + 1] * 1000);
            Arrays.sort(corners);
            keys.add(Arrays.toString(corners));
        }
        keys.sort(null);
        if (collageLayoutList.size() >= count || !seen.add(mask + ":" + keys)) return;
        List<PointF[]> shapeList = new ArrayList<>();
        for (float[] r : regions) {
            shapeList.add(new PointF[]{new PointF(r[0] * width, r[1] * height), new PointF(r[2] * width, r[3] * height),
                    new PointF(r[4] * width, r[5] * height), new PointF(r[6] * width, r[7] * height)});
        }
        CollageLayout layout = new CollageLayout(shapeList);
        if (mask > 0) layout.maskPairList.add(new MaskPair(regions.size() - 1, mask));
        if (mask < 0) layout.setClearIndex(regions.size() - 1);
        collageLayoutList.add(layout);
    }

    /**
     * Rows of comp[r] equal cells each (columns when cols). heavy 0 or 1 doubles the first or the
     * last row; slant tilts the edges between rows by that much at each side.
     */
    static List<float[]> grid(int[] comp, int heavy, float slant, boolean cols) {
        List<float[]> regions = new ArrayList<>();
        float total = comp.length + (heavy < 0 ? 0 : 1);
        float top = 0;
        for (int r = 0; r < comp.length; r++) {
            boolean big = (heavy == 0 && r == 0) || (heavy == 1 && r == comp.length - 1);
            float bottom = top + (big ? 2 : 1) / total;
            float st = r == 0 ? 0 : slant;
            float sb = r == comp.length - 1 ? 0 : slant;
            for (int c = 0; c < comp[r]; c++) {
                float x0 = (float) c / comp[r];
                float x1 = (float) (c + 1) / comp[r];
                float[] p = {x0, top + st * (2 * x0 - 1), x1, top + st * (2 * x1 - 1),
                        x1, bottom + sb * (2 * x1 - 1), x0, bottom + sb * (2 * x0 - 1)};
                if (cols) {
                    for (int i = 0; i < 8; i += 2) {
                        float t = p[i];
                        p[i] = p[i + 1];
                        p[i + 1] = t;
                    }
                }
                regions.add(p);
            }
            top = bottom;
        }
        return regions;
    }

    /**
     * Every way to write n as an ordered sum, the squarest (fewest rows and cells per row) first.
     */
    static List<int[]> compositions(int n) {
        List<int[]> list = new ArrayList<>();
        if (n <= 0) return list;
        for (int bits = 0; bits < (1 << (n - 1)); bits++) {
            int[] comp = new int[Integer.bitCount(bits) + 1];
            int part = 0;
            for (int i = 0; i < n; i++) {
                comp[part]++;
                if ((bits >> i & 1) == 1) part++;
            }
            list.add(comp);
        }
        list.sort((a, b) -> side(a) != side(b) ? side(a) - side(b) : spread(a) - spread(b));
        return list;
    }

    private static int side(int[] comp) {
        return Math.max(comp.length, Arrays.stream(comp).max().getAsInt());
    }

    private static int spread(int[] comp) {
        return Arrays.stream(comp).max().getAsInt() - Arrays.stream(comp).min().getAsInt();
    }
}
