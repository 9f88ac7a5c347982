/*
 * Holds an index and a collage number, read through getters; the package-private constructor takes
 * the index first.
 */
package com.syneno.prinetro.pointlist;

public class HomeCollageModel {
    int collageNumber;
    
    int index;

    HomeCollageModel(int index, int collageNumber) {
        this.index = index;
        this.collageNumber = collageNumber;
    }

    public int getCollageNumber() {
        return collageNumber;
    }

    public int getIndex() {
        return index;
    }
}
