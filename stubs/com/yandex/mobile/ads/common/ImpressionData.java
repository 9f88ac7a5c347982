// Stand-in for Yandex Mobile Ads: impression data (none here).
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
