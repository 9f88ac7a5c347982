package com.syneno.prinetro.canvastext;

import java.util.ArrayList;

/**
 * Receives the texts of the placement overlay on OK, or its cancel.
 */
public interface ApplyTextInterface {
    void onOk(ArrayList<TextData> list);

    void onCancel();
}
