/*
 * String names for each ad network. AdsUtil uses them as map keys, and its interstitial check asks
 * about all seven of them.
 */
package com.syneno.prinetro.ads;

public class NetworksType {
    public static final String AD_MOB = "ad_mob";
    public static final String FACEBOOK = "facebook";
    public static final String MAX = "max";
    public static final String AD_MANAGER = "ad_manager";
    public static final String MY_TARGET = "my_target";
    public static final String YANDEX = "yandex";

    public static final String CUSTOM = "custom";

}
