// Stand-in for Play Core in-app updates (com.google.android.play:app-update), which needs the Play
// Store: without it no update is ever available.
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        String packageName = context.getPackageName();
        return () -> Tasks.forResult(new AppUpdateInfo(packageName, UpdateAvailability.UPDATE_NOT_AVAILABLE));
    }
}
