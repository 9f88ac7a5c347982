/*
 * Callback with no arguments, run when an operation completes.
 */
package com.syneno.prinetro.utils;

public interface DefaultCallback {
    void onCallback();
}
