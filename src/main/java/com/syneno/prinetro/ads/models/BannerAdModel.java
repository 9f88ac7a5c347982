/*
 * An AdModel with a banner height. It adds the height after the parent's fields, both in JSON and
 * in the parcel.
 */
package com.syneno.prinetro.ads.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerAdModel extends AdModel implements Parcelable {

    @SerializedName("height")
    @Expose
    private final Integer height;

    public BannerAdModel(String clientId, String slot, String mode, Integer height) {
        super(clientId, slot, mode, height);
        // The height is kept here, since AdModel's constructor does not store the value passed to
        // it.
        this.height = height;
    }

    protected BannerAdModel(Parcel in) {
        // The parent first reads its three values. The height must follow them, matching
        // writeToParcel, which calls super before writing the height.
        super(in);
        height = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<BannerAdModel> CREATOR = new Creator<BannerAdModel>() {
        @Override
        public BannerAdModel createFromParcel(Parcel in) {
            return new BannerAdModel(in);
        }

        @Override
        public BannerAdModel[] newArray(int size) {
            return new BannerAdModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue also records a null, so a banner without a height reads back as null.
        dest.writeValue(height);
    }

    public Integer getHeight() {
        return height;
    }
}
