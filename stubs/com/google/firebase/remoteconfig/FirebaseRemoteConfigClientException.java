// Stand-in for Firebase Remote Config's client exception (com.google.firebase:firebase-config), which
// cannot be had here.
package com.google.firebase.remoteconfig;

/**
 * Extends Exception directly, unlike the library's, which extends FirebaseRemoteConfigException.
 */
public class FirebaseRemoteConfigClientException extends Exception {
    public FirebaseRemoteConfigClientException(String detailMessage) {
        super(detailMessage);
    }

    public FirebaseRemoteConfigClientException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
