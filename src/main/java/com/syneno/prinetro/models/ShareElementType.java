/*
 * Kind of a ShareElement; SHARE is the default type.
 */
package com.syneno.prinetro.models;

public enum ShareElementType {
    SHARE, APP
}
