// Stand-in for Google Play Billing (com.android.billingclient:billing), which needs the Play Store:
// the store answers that the user did not pay (USER_CANCELED). Only a test's own call to
// setTestPurchase makes the next purchase flow report a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingClient {
    private static String testPurchaseToken;
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: the next purchase flow reports a purchase with this token (null: unpaid again).
     */
    public static synchronized void setTestPurchase(String purchaseToken) {
        testPurchaseToken = purchaseToken;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            connected = true;
            stateListener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void endConnection() {
        connected = false;
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        String token;
        synchronized (BillingClient.class) {
            token = testPurchaseToken;
            testPurchaseToken = null;
        }
        if (token == null) {
            post(() -> listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
        } else {
            Purchase purchase = new Purchase(params.getSku(), token);
            post(() -> listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase)));
        }
        return BillingResponse.OK;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponse() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
