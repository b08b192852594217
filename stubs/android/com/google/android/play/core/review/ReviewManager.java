// Stand-in for Play In-App Review's com.google.android.play.core.review.ReviewManager, which works
// only through the Play Store on a device. As the store does when it decides to show nothing, it
// grants a ReviewInfo and completes the flow at once.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Log.i("ReviewManager", "review flow requested");
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review flow launched over " + activity.getClass().getSimpleName());
        return Tasks.forResult(null);
    }
}
