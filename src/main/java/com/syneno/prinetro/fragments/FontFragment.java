package com.syneno.prinetro.fragments;

import com.syneno.prinetro.canvastext.TextData;

public class FontFragment {

    /**
     * Receives the text the editor hands back.
     */
    public interface FontChoosedListener {
        void onOk(TextData textData);
    }
}
