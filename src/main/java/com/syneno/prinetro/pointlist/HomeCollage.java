/*
 * Maps drawable resource ids of collage thumbnails to HomeCollageModel entries, each pairing an
 * index with a collage number. getCollageLayouts builds and returns a new HashMap on every call,
 * so a caller can change its copy without affecting later calls. Each resource name reads
 * collage_<number>_<index>, but the model constructor takes the two values in the opposite order.
 */
package com.syneno.prinetro.pointlist;

import com.prinetro.photocollage.photoeditor.R;

import java.util.HashMap;
import java.util.Map;

public class HomeCollage {

    /**
     * Returns 44 entries: seven for collage number 1, eight each for numbers 2 to 5, two each for
     * 6 and 7, and one for 8. HashMap iteration order is unspecified, so walking the result does
     * not follow the put order below.
     */
    public static Map<Integer, HomeCollageModel> getCollageLayouts() {
        Map<Integer, HomeCollageModel> collageLayout = new HashMap<>();
        
        // The arguments are (index, collageNumber); for example, collage_1_8 below becomes index 8
        // with collage number 1.
        collageLayout.put(R.drawable.collage_1_1, new HomeCollageModel(1, 1));
        collageLayout.put(R.drawable.collage_1_2, new HomeCollageModel(2, 1));
        collageLayout.put(R.drawable.collage_1_3, new HomeCollageModel(3, 1));
        collageLayout.put(R.drawable.collage_1_4, new HomeCollageModel(4, 1));
        collageLayout.put(R.drawable.collage_1_5, new HomeCollageModel(5, 1));
        collageLayout.put(R.drawable.collage_1_6, new HomeCollageModel(6, 1));
        // Index 7 has no entry for collage number 1.
        collageLayout.put(R.drawable.collage_1_8, new HomeCollageModel(8, 1));

        collageLayout.put(R.drawable.collage_2_1, new HomeCollageModel(1, 2));
        collageLayout.put(R.drawable.collage_2_2, new HomeCollageModel(2, 2));
        collageLayout.put(R.drawable.collage_2_3, new HomeCollageModel(3, 2));
        // Indices 4, 8 and 10 are absent for collage numbers 2 to 5, so the index values here are
        // not contiguous.
        collageLayout.put(R.drawable.collage_2_5, new HomeCollageModel(5, 2));
        collageLayout.put(R.drawable.collage_2_6, new HomeCollageModel(6, 2));
        collageLayout.put(R.drawable.collage_2_7, new HomeCollageModel(7, 2));
        collageLayout.put(R.drawable.collage_2_9, new HomeCollageModel(9, 2));
        collageLayout.put(R.drawable.collage_2_11, new HomeCollageModel(11, 2));

        collageLayout.put(R.drawable.collage_3_1, new HomeCollageModel(1, 3));
        collageLayout.put(R.drawable.collage_3_2, new HomeCollageModel(2, 3));
        collageLayout.put(R.drawable.collage_3_3, new HomeCollageModel(3, 3));
        collageLayout.put(R.drawable.collage_3_5, new HomeCollageModel(5, 3));
        collageLayout.put(R.drawable.collage_3_6, new HomeCollageModel(6, 3));
        collageLayout.put(R.drawable.collage_3_7, new HomeCollageModel(7, 3));
        collageLayout.put(R.drawable.collage_3_9, new HomeCollageModel(9, 3));
        collageLayout.put(R.drawable.collage_3_11, new HomeCollageModel(11, 3));

        collageLayout.put(R.drawable.collage_4_1, new HomeCollageModel(1, 4));
        collageLayout.put(R.drawable.collage_4_2, new HomeCollageModel(2, 4));
        collageLayout.put(R.drawable.collage_4_3, new HomeCollageModel(3, 4));
        collageLayout.put(R.drawable.collage_4_5, new HomeCollageModel(5, 4));
        collageLayout.put(R.drawable.collage_4_6, new HomeCollageModel(6, 4));
        collageLayout.put(R.drawable.collage_4_7, new HomeCollageModel(7, 4));
        collageLayout.put(R.drawable.collage_4_9, new HomeCollageModel(9, 4));
        collageLayout.put(R.drawable.collage_4_11, new HomeCollageModel(11, 4));

        collageLayout.put(R.drawable.collage_5_1, new HomeCollageModel(1, 5));
        collageLayout.put(R.drawable.collage_5_2, new HomeCollageModel(2, 5));
        collageLayout.put(R.drawable.collage_5_3, new HomeCollageModel(3, 5));
        collageLayout.put(R.drawable.collage_5_5, new HomeCollageModel(5, 5));
        collageLayout.put(R.drawable.collage_5_6, new HomeCollageModel(6, 5));
        collageLayout.put(R.drawable.collage_5_7, new HomeCollageModel(7, 5));
        collageLayout.put(R.drawable.collage_5_9, new HomeCollageModel(9, 5));
        collageLayout.put(R.drawable.collage_5_11, new HomeCollageModel(11, 5));

        // Collage numbers 6 to 8 carry only index 1, or indices 1 and 2.
        collageLayout.put(R.drawable.collage_6_1, new HomeCollageModel(1, 6));
        collageLayout.put(R.drawable.collage_6_2, new HomeCollageModel(2, 6));

        collageLayout.put(R.drawable.collage_7_1, new HomeCollageModel(1, 7));
        collageLayout.put(R.drawable.collage_7_2, new HomeCollageModel(2, 7));

        collageLayout.put(R.drawable.collage_8_1, new HomeCollageModel(1, 8));
        return collageLayout;
    }

}
