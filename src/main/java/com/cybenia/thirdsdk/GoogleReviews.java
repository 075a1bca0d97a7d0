/*
 * Singleton holding the review manager and the ReviewInfo that init requests asynchronously.
 * launchReviewFlow needs that request to have finished successfully; otherwise it only logs and
 * returns.
 */
package com.cybenia.thirdsdk;

import android.app.Activity;

import com.cybenia.common.util.futils.Logger;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Google Play in-app review: init asks for a review flow, launchReviewFlow shows it.
 */
public class GoogleReviews {
    private static final GoogleReviews instance = new GoogleReviews();
    private ReviewManager manager;
    private ReviewInfo reviewInfo;

    public static GoogleReviews getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        // Each init makes a new manager, replacing the one that launchReviewFlow uses.
        manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            Logger.d("GoogleReviews", "requestReviewFlow " + task.isSuccessful());
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
        });
    }

    public void launchReviewFlow(Activity activity) {
        // Null until a requestReviewFlow reply succeeds, so a launch before that, or after a
        // failed request, shows nothing.
        if (reviewInfo == null) {
            Logger.d("GoogleReviews", "no review flow");
            return;
        }
        manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(task -> Logger.d("GoogleReviews", "launchReviewFlow " + task.isSuccessful()));
    }
}
