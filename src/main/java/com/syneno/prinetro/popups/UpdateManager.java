/*
 * Asks the Play Core app update service whether a newer version can be installed as an immediate
 * update, and passes the yes/no answer to a caller's callback. The context and callback are held
 * weakly, so this object does not keep them alive. If the callback is gone when the answer
 * arrives, the answer is dropped. execute() starts the check, and the result comes back later
 * through the task's success listener.
 */
package com.syneno.prinetro.popups;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.lang.ref.WeakReference;

public class UpdateManager {

    private final WeakReference<Context> context;
    private final WeakReference<Callback> callback;

    public UpdateManager(Callback callback, Context context) {
        this.callback = new WeakReference<>(callback);
        this.context = new WeakReference<>(context);
    }

    public void execute() {
        checkUpdateAvailability();
    }

    private void onPostExecute(boolean updateAvailable) {
        Callback callback = this.callback.get();
        if (callback != null) {
            callback.openUpdateDialog(updateAvailable);
        }
    }

    private void checkUpdateAvailability() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context.get());
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            int updateMode = AppUpdateType.IMMEDIATE;
            // The answer is true only when both tests pass. For example, an update that can be
            // installed only as a flexible update gives false.
            boolean updateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
            boolean updateAllowed = appUpdateInfo.isUpdateTypeAllowed(updateMode);
            onPostExecute(updateAvailable && updateAllowed);
        });
    }

    public interface Callback {

        void openUpdateDialog(boolean updateAvailable);

        void openAppRateDialog();
    }
}
