// Stand-in for Play Core's ReviewManagerFactory. Without a store app to show a review card, the
// manager it makes completes both the request and the launch of the flow successfully.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    @NonNull
    public static ReviewManager create(@NonNull Context context) {
        return new LocalReviewManager();
    }

    private static final class LocalReviewManager implements ReviewManager {
        @NonNull
        @Override
        public Task<ReviewInfo> requestReviewFlow() {
            return new DoneTask<ReviewInfo>(new LocalReviewInfo());
        }

        @NonNull
        @Override
        public Task<Void> launchReviewFlow(@NonNull Activity activity, @NonNull ReviewInfo reviewInfo) {
            Log.i("ReviewManager", "In-app review flow shown for " + activity.getClass().getName());
            return new DoneTask<Void>(null);
        }
    }

    private static final class LocalReviewInfo extends ReviewInfo {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
