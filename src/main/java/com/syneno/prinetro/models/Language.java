/*
 * Immutable value for one language choice: a drawable resource id, title, subtitle and key. All
 * four are set once in the constructor and are only read back through their getters.
 */
package com.syneno.prinetro.models;

public class Language {

    private final int drawable;
    private final String title;
    private final String subtitle;
    private final String langKey;

    public Language(int drawable, String title, String subtitle, String langKey) {
        this.drawable = drawable;
        this.title = title;
        this.subtitle = subtitle;
        this.langKey = langKey;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLangKey() {
        return langKey;
    }
}
