/*
 * Decides, for one runtime permission, which listener callbacks to fire: granted, ask now, or
 * previously denied and disabled. It combines the platform permission check, the rationale flag
 * and the first-ask flag stored by NotificationsDialogPreferencesUtil.
 */
package com.syneno.prinetro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean shouldAskPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Below Android M this returns false, so checkPermission treats every permission as granted
     * there.
     */
    private static boolean shouldAskPermission(Context context, String permission) {
        boolean result = false;

        if (shouldAskPermission()) {
            result = (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED);
        }

        return result;
    }

    public static void checkPermission(Context context, String permission, PermissionAskListener listener) {
        if (context == null) return;

        boolean isPermissionGranted = !shouldAskPermission(context, permission);

        if (isPermissionGranted) {
            listener.onPermissionGranted();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The cast requires context to be an Activity whenever the permission is not
                // granted.
                boolean shouldShowRationale = ((Activity) context).shouldShowRequestPermissionRationale(permission);
                if (shouldShowRationale) {
                    listener.onPermissionPreviouslyDenied();
                } else {
                    // With no rationale, the first call clears the stored flag and fires
                    // onPermissionAsk. Any later call with no rationale fires
                    // onPermissionPreviouslyDenied and then onPermissionDisabled, in that order.
                    boolean isFirstTimeAskingPermission = NotificationsDialogPreferencesUtil.isFirstTimeAskingPermission(context, permission);
                    if (isFirstTimeAskingPermission) {
                        NotificationsDialogPreferencesUtil.firstTimeAskingPermission(context, permission, false);
                        listener.onPermissionAsk();
                    } else {
                        listener.onPermissionPreviouslyDenied();
                        listener.onPermissionDisabled();
                    }
                }
            }
        }
    }

    public interface PermissionAskListener {
        void onPermissionAsk();

        void onPermissionPreviouslyDenied();

        void onPermissionDisabled();

        void onPermissionGranted();
    }
}
