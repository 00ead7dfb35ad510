// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: recorded exceptions go to the log
// instead of a crash-reporting service.
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void recordException(@NonNull Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        // Only logs here; the Crashlytics SDK also keeps the exception and sends it with its next
        // report.
        Log.w(TAG, "Recorded non-fatal exception", throwable);
    }
}
