/*
 * A single-method listener for a successful network initialization.
 */
package com.syneno.prinetro.ads;

public interface NetworkInitCallback {
    void onInitSuccess();
}
