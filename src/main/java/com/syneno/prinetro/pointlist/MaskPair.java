package com.syneno.prinetro.pointlist;

/**
 * Holds a public index and id; the constructor takes the index first.
 */
public class MaskPair {
    public int id;
    public int index;

    public MaskPair(int index, int id) {
        this.index = index;
        this.id = id;
    }
}
