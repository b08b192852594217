// Stand-in for Play In-App Review's com.google.android.play.core.review.ReviewInfo, which comes
// from the Play Store on a device: a grant to show the review flow once.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
