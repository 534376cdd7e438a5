/*
 * Keeps one default app per process, never null; unlike Firebase, which keeps the first, a call
 * from another application context replaces it.
 */
package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase SDK's app object (Firebase is not served on Maven Central): the default
 * app of this process. Firestore keeps its documents per app, so a new app starts with an empty store.
 */
public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Returns the default app, first creating it (or replacing one made for another application). */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultApp == null || defaultApp.applicationContext != app) {
            defaultApp = new FirebaseApp(app);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }
}
