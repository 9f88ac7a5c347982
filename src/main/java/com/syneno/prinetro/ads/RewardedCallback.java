/*
 * Reports the outcome of a rewarded ad as one boolean.
 */
package com.syneno.prinetro.ads;

public interface RewardedCallback {
    void onRewarded(boolean isRewarded);
}
