// Stand-in for Yandex Mobile Ads: the reward of a rewarded ad.
package com.yandex.mobile.ads.rewarded;

public interface Reward {
}
