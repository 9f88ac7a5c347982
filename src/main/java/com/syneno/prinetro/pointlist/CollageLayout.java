package com.syneno.prinetro.pointlist;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One layout: a region (point array in pixels) per photo, the masks of masked regions, and the
 * region that clears the others under it (-1, none, by default).
 */
public class CollageLayout {
    public List<PointF[]> shapeList;
    public List<MaskPair> maskPairList = new ArrayList<>();
    /**
     * Per region, the edges (edge i runs from point i to point i + 1) that spacing leaves in
     * place; null means every edge moves in.
     */
    public int[][] exceptionIndexList;
    private int clearIndex = -1;

    public CollageLayout(List<PointF[]> shapeList) {
        this.shapeList = shapeList;
    }

    public int[] getExceptionIndex(int index) {
        return exceptionIndexList == null ? null : exceptionIndexList[index];
    }

    public void setClearIndex(int clearIndex) {
        this.clearIndex = clearIndex;
    }

    public int getClearIndex() {
        return clearIndex;
    }
}
