/*
 * Callback told which CanvasTextView becomes the selected one.
 */
package com.syneno.prinetro.canvastext;

public interface ViewSelectedListener {
    void setSelectedView(CanvasTextView selectedTextView);
}
