package com.syneno.prinetro.stickers;

import android.graphics.Matrix;

/**
 * What the saved image needs of one sticker: its drawable, whether it is still on the collage,
 * the matrix that maps the decoded drawable into the sticker container and the mirror flag.
 */
public class StickerPropertyModel {

    private int stickerResId;
    private boolean isActive;
    private final Matrix stickerMatrix = new Matrix();
    public boolean isHorizonMirror;

    public int getStickerResId() {
        return stickerResId;
    }

    public void setStickerResId(int stickerResId) {
        this.stickerResId = stickerResId;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public Matrix getStickerMatrix() {
        return stickerMatrix;
    }
}
