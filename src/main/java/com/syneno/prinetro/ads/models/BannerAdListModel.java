/*
 * Holds the banner entries from a JSON object's "data" array and parcels them with
 * BannerAdModel.CREATOR, so each entry keeps its height along with the AdModel fields. A list
 * written here must be read back through this class, because the creator decides whether the
 * trailing height is read.
 */
package com.syneno.prinetro.ads.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BannerAdListModel implements Parcelable {

    @SerializedName("data")
    @Expose
    private final List<BannerAdModel> bannerAdModels;

    public BannerAdListModel(List<BannerAdModel> bannerAdModels) {
        this.bannerAdModels = bannerAdModels;
    }

    protected BannerAdListModel(Parcel in) {
        bannerAdModels = in.createTypedArrayList(BannerAdModel.CREATOR);
    }

    public static final Creator<BannerAdListModel> CREATOR = new Creator<BannerAdListModel>() {
        @Override
        public BannerAdListModel createFromParcel(Parcel in) {
            return new BannerAdListModel(in);
        }

        @Override
        public BannerAdListModel[] newArray(int size) {
            return new BannerAdListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bannerAdModels);
    }

    public List<BannerAdModel> getBannerAdModels() {
        // A null list, as when "data" is absent, becomes a new empty list on each call, so callers
        // can iterate without a null check.
        if (bannerAdModels != null) {
            return bannerAdModels;
        } else {
            return new ArrayList<>();
        }
    }
}
