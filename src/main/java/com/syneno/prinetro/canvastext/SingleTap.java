/*
 * Callback handed the TextData involved in a single tap.
 */
package com.syneno.prinetro.canvastext;

public interface SingleTap {
    public void onSingleTap(TextData textData);
}
