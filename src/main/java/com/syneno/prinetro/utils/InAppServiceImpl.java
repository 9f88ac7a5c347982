package com.syneno.prinetro.utils;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.prinetro.photocollage.photoeditor.BuildConfig;

/**
 * Premium state: the build flag, or a completed purchase stored in the preferences.
 */
public class InAppServiceImpl {

    public static final String REMOVE_ADS_SKU = "remove_ads";

    private static PreferenceService preferenceService;

    /**
     * Called at every app start, so the stored state is read through the running application.
     */
    public static void init(Context context) {
        if (context != null) {
            preferenceService = new PreferenceServiceImpl(context.getApplicationContext());
        }
    }

    public static boolean PREMIUM() {
        return BuildConfig.PREMIUM || (preferenceService != null && Boolean.TRUE.equals(preferenceService.getAppPurchased()));
    }

    /**
     * Buys the remove-ads product. Only a purchase the store reports is stored; onPurchased runs
     * after it is stored, and nothing runs when the user did not pay.
     */
    public static void purchaseRemoveAds(Activity activity, DefaultCallback onPurchased) {
        init(activity);
        final BillingClient[] client = new BillingClient[1];
        client[0] = BillingClient.newBuilder(activity).setListener((responseCode, purchases) -> {
            client[0].endConnection();
            if (responseCode != BillingClient.BillingResponse.OK || purchases == null) {
                return;
            }
            for (Purchase purchase : purchases) {
                if (REMOVE_ADS_SKU.equals(purchase.getSku())) {
                    preferenceService.setAppPurchased(purchase.getPurchaseToken());
                    onPurchased.onCallback();
                }
            }
        }).build();
        client[0].startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    client[0].launchBillingFlow(activity, BillingFlowParams.newBuilder()
                            .setSku(REMOVE_ADS_SKU).setType(BillingClient.SkuType.INAPP).build());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
