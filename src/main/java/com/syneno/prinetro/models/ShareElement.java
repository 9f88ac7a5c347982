/*
 * Immutable entry whose key is both its identity and the input to getAppLink. The type marks a
 * plain share target (SHARE) or an app entry (APP).
 */
package com.syneno.prinetro.models;

import com.syneno.prinetro.utils.UIUtils;

/**
 * A share target or one of our apps: icon, title and package name (the key).
 */
public class ShareElement {

    private final int drawable;
    private final String title;
    private final String key;
    private final ShareElementType type;

    /**
     * The three-argument form always gives the SHARE type.
     */
    public ShareElement(int drawable, String title, String key) {
        this(drawable, title, key, ShareElementType.SHARE);
    }

    public ShareElement(int drawable, String title, String key, ShareElementType type) {
        this.drawable = drawable;
        this.title = title;
        this.key = key;
        this.type = type;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    /**
     * Built anew on each call by passing key to UIUtils.getStoreLink; nothing is stored.
     */
    public String getAppLink() {
        return UIUtils.getStoreLink(key);
    }
}
