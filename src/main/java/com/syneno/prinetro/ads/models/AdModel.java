/*
 * Describes one ad placement as read by Gson: a client id, a mode, and a slot. The slot is a plain
 * string for network placements, or a JSON object for a custom ad, which Gson turns into a
 * LinkedTreeMap. getCustomAd turns that map into a CustomAdModel in the current app language. The
 * parcel order is clientId, slot as JSON, then mode; BannerAdModel appends its height after these,
 * so the order must not change.
 */
package com.syneno.prinetro.ads.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.syneno.prinetro.utils.TranslatesUtil;

public class AdModel implements Parcelable {

    @SerializedName("clientId")
    @Expose
    private final String clientId;

    @SerializedName("slot")
    @Expose
    private final Object slot;

    @SerializedName("mode")
    @Expose
    private final String mode;


    public AdModel(String clientId, String slot, String mode, Integer height) {
        this.clientId = clientId;
        this.slot = slot;
        this.mode = mode;
    }

    protected AdModel(Parcel in) {
        clientId = in.readString();
        // Gson reads the text back into Object.class, so a string slot returns as the same String.
        slot = new Gson().fromJson(in.readString(), Object.class);
        mode = in.readString();
    }

    public static final Creator<AdModel> CREATOR = new Creator<AdModel>() {
        @Override
        public AdModel createFromParcel(Parcel in) {
            return new AdModel(in);
        }

        @Override
        public AdModel[] newArray(int size) {
            return new AdModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientId);
        // slot goes as JSON, so a custom ad's object comes back as the map that getCustomAd reads.
        dest.writeString(new Gson().toJson(slot));
        dest.writeString(mode);
    }

    public String getSlot() {
        // Returns the stored value's text. A string slot gives its text; a numeric slot is held by
        // Gson as a Double, so 5 reads as "5.0". A null slot throws NullPointerException.
        return slot.toString();
    }

    public CustomAdModel getCustomAd() {
        // Only a JSON-object slot is a LinkedTreeMap. A string slot makes this method return null.
        if (slot instanceof LinkedTreeMap) {
            LinkedTreeMap<String, Object> hashMap = (LinkedTreeMap<String, Object>) slot;

            LinkedTreeMap<String, String> title = (LinkedTreeMap<String, String>) hashMap.get("title");
            LinkedTreeMap<String, String> subtitle = (LinkedTreeMap<String, String>) hashMap.get("subtitle");

            LinkedTreeMap<String, String> image = (LinkedTreeMap<String, String>) hashMap.get("image");

            // "package" and "link" are read as single strings, not per-language maps.
            String appPackage = (String) hashMap.get("package");
            String link = (String) hashMap.get("link");

            // Each of title, subtitle and image is a map keyed by the value of
            // TranslatesUtil.getAppLang(). For example, {"title":{"en":"Hi"}} read with "en" gives
            // "Hi", while a key missing from a map gives null. A missing title, subtitle or image
            // object throws NullPointerException.
            String t = title.get(TranslatesUtil.getAppLang());
            String s = subtitle.get(TranslatesUtil.getAppLang());
            String i = image.get(TranslatesUtil.getAppLang());

            return new CustomAdModel(t, s, i, appPackage, link);
        }
        return null;
    }

    public String getMode() {
        return mode;
    }

}
