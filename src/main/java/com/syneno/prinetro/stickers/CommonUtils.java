/*
 * Static text helpers. calculateLength weighs text so that two ASCII characters count as one.
 */
package com.syneno.prinetro.stickers;

public class CommonUtils {

    private static int lastClickViewId;
    private static long lastClickTime;
    private static final int KEY_PREVENT_TS = -20000;
    private static String TAG = CommonUtils.class.getSimpleName();

    /* Calculates text length, counting ASCII characters as half */
    public static long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++)
            len += c.charAt(i) > 0 && c.charAt(i) < 127 ? 0.5 : 1;
        // For "ab中": 0.5 + 0.5 + 1 = 2. "a" gives 0.5, which rounds to 1. Codes 0 and 127 count as
        // full characters.
        return Math.round(len);
    }
}
