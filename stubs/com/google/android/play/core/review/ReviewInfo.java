// Stand-in for Play Core's ReviewInfo: the opaque token a review flow request returns.
package com.google.android.play.core.review;

import android.os.Parcelable;

public abstract class ReviewInfo implements Parcelable {
    ReviewInfo() {
    }
}
