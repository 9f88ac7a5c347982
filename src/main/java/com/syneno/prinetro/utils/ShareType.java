/*
 * Immutable generic holder for a single value of type T, set at construction.
 */
package com.syneno.prinetro.utils;

public class ShareType<T> {
    private final T data;

    public ShareType(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
