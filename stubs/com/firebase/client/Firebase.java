// Stand-in for the old Firebase client (com.firebase:firebase-client-android): keeps the context.
package com.firebase.client;

import android.content.Context;

public class Firebase {
    private static Context androidContext;

    public static synchronized void setAndroidContext(Context context) {
        androidContext = context.getApplicationContext();
    }
}
