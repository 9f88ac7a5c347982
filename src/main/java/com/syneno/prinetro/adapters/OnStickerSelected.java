package com.syneno.prinetro.adapters;

/**
 * Receives the id of the tapped sticker.
 */
public interface OnStickerSelected {

    void onStickerSelect(int stickerId);
}
