/*
 * Loads each asset typeface once and returns the cached instance for later requests with the same
 * asset path.
 */
package com.syneno.prinetro.canvastext;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Caches typefaces loaded from assets by their asset path.
 */
public class FontCache {

    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
    
    public static Typeface get(Context context, String name) {
        synchronized(cache) {
            // Null or zero-length paths return null; the check and the load both run under the
            // cache lock, so concurrent callers cannot both load the same path.
            if(name!=null&&name.length()!=0&&name.compareTo("")!=0) {
                if(!cache.containsKey(name)) {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), name);
                    cache.put(name, t);
                }
                return cache.get(name);
            }else {
                return null;
            }
        }
    }

}
