// Stand-in for Firebase Remote Config: one value, read as text or as a boolean.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();

    boolean asBoolean();
}
