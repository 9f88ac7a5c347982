package com.syneno.prinetro.pointlist;

/**
 * Holds a public index and svgIndex, both set by the constructor.
 */
public class MaskPairSvg {
    public int index;
    public int svgIndex;

    public MaskPairSvg(int index, int svgIndex) {
        this.index = index;
        this.svgIndex = svgIndex;
    }
}
