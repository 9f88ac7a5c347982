/*
 * Wraps the ad entries that Gson reads from a JSON object's "data" array, and lets the list travel
 * in an Android Parcel. Both writing and reading use the typed-list form with AdModel.CREATOR, so
 * each entry goes through AdModel's own parcel code in the same order.
 */
package com.syneno.prinetro.ads.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdListModel implements Parcelable {

    @SerializedName("data")
    @Expose
    private final List<AdModel> adModels;

    public AdListModel(List<AdModel> adModels) {
        this.adModels = adModels;
    }

    protected AdListModel(Parcel in) {
        adModels = in.createTypedArrayList(AdModel.CREATOR);
    }

    public static final Creator<AdListModel> CREATOR = new Creator<AdListModel>() {
        @Override
        public AdListModel createFromParcel(Parcel in) {
            return new AdListModel(in);
        }

        @Override
        public AdListModel[] newArray(int size) {
            return new AdListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(adModels);
    }

    public List<AdModel> getAdModels() {
        // When "data" is absent the field stays null. A new empty list is then returned on each
        // call, so adding to it does not change this model.
        if (adModels != null) {
            return adModels;
        } else {
            return new ArrayList<>();
        }
    }
}
