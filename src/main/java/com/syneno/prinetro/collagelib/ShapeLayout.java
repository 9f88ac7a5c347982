package com.syneno.prinetro.collagelib;

/**
 * The shapes of one layout, and the one (-1 for none) that clears what lies under its region.
 */
public class ShapeLayout {
    public Shape[] shapeArr;
    private int clearIndex = -1;

    public ShapeLayout(Shape[] shapeArr) {
        this.shapeArr = shapeArr;
    }

    public void setClearIndex(int clearIndex) {
        this.clearIndex = clearIndex;
    }

    public int getClearIndex() {
        return clearIndex;
    }
}
