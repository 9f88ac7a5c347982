/*
 * A fixed set of three page identifiers for native ads.
 */
package com.syneno.prinetro.ads;

public enum NativeAdPage {
    CONTENT,
    SAVE,
    SHARE
}
