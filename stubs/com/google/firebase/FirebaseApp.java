// Stand-in for Firebase core (com.google.firebase:firebase-common): FirebaseApp, which cannot be had here.
// Keeps the application context for the other Firebase stand-ins; no network, no Google services.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp sDefault;
    private final Context applicationContext;

    private FirebaseApp(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Never reads options from resources, unlike Firebase, which returns null without them.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sDefault == null) {
            sDefault = new FirebaseApp(context);
        }
        return sDefault;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sDefault == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return sDefault;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /** Names this app's persisted files; the stand-in has only the default app, and no app id. */
    public String getPersistenceKey() {
        return "[DEFAULT]";
    }
}
