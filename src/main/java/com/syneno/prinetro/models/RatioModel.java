/*
 * Immutable value for one ratio option: its label text, an image resource id and an optional
 * social image.
 */
package com.syneno.prinetro.models;

public class RatioModel {

    private final String ratioText;
    private final int ratioImage;
    /**
     * A boxed Integer, unlike ratioImage, so it can hold null; getSocialImage returns it as
     * stored.
     */
    private final Integer socialImage;

    public RatioModel(String ratioText, int ratioImage, Integer socialImage) {
        this.ratioText = ratioText;
        this.ratioImage = ratioImage;
        this.socialImage = socialImage;
    }

    public String getRatioText() {
        return ratioText;
    }

    public int getRatioImage() {
        return ratioImage;
    }

    public Integer getSocialImage() {
        return socialImage;
    }
}
