// Stand-in for Google Play services basement's DeviceProperties: a tablet is a screen whose smallest
// width is at least 600 dp.
package com.google.android.gms.common.util;

import android.content.Context;

public final class DeviceProperties {
    private DeviceProperties() {
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
