/*
 * A custom ad built per language by AdModel.getCustomAd: title, subtitle, image, app package and
 * link. It can be parcelled, opened through UIUtils, and turned into a map for logging. The parcel
 * order is title, subtitle, appPackage, image, link. This differs from the field order, and the
 * constructor and writeToParcel must keep the same order.
 */
package com.syneno.prinetro.ads.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syneno.prinetro.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomAdModel implements Parcelable {

    @SerializedName("title")
    @Expose
    private final String title;
    @SerializedName("subtitle")
    @Expose
    private final String subtitle;

    @SerializedName("image")
    @Expose
    private final String image;
    @SerializedName("package")
    @Expose
    private final String appPackage;

    @SerializedName("link")
    @Expose
    private final String link;


    public CustomAdModel(String title, String subtitle, String image, String appPackage, String link) {
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.appPackage = appPackage;
        this.link = link;
    }

    protected CustomAdModel(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        appPackage = in.readString();
        image = in.readString();
        link = in.readString();
    }

    public static final Creator<CustomAdModel> CREATOR = new Creator<CustomAdModel>() {
        @Override
        public CustomAdModel createFromParcel(Parcel in) {
            return new CustomAdModel(in);
        }

        @Override
        public CustomAdModel[] newArray(int size) {
            return new CustomAdModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImage() {
        return image;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(appPackage);
        dest.writeString(image);
        dest.writeString(link);
    }

    public void openAppByPackageName(Context context) {
        // This passes getLink() rather than the raw field, so a missing link falls back to the
        // store address.
        UIUtils.openAppByPackageOrLink(context, appPackage, getLink());
    }

    public Map<String, Object> getLogMap() {
        // This map holds the raw link, not the fallback, and it keeps null values. A HashMap does
        // not keep insertion order.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("image", getImage());
        hashMap.put("title", getTitle());
        hashMap.put("subtitle", getSubtitle());
        hashMap.put("package", appPackage);
        hashMap.put("link", link);

        return hashMap;
    }

    public String getLink() {
        // A null link builds the Play Store details address from appPackage, so package "a.b" ends
        // in "id=a.b". If appPackage is also null, the address ends in "id=null".
        return link == null ? "https://play.google.com/store/apps/details?id=" + appPackage : link;
    }

}
