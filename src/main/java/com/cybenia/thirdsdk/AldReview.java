/*
 * The layout and both button ids are looked up by name at runtime through Utils.ResUtil, so the
 * host app's resources must contain the ald_review layout and the ald_review_rate and
 * ald_review_later ids.
 */
package com.cybenia.thirdsdk;

import android.app.Activity;
import android.os.Bundle;

import com.cybenia.common.util.Utils;

/**
 * Asks the player for a review: rate marks it reviewed and launches Google's review flow.
 */
public class AldReview extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.ResUtil.getResId(this, "layout", "ald_review"));
        findViewById(Utils.ResUtil.getResId(this, "id", "ald_review_rate")).setOnClickListener(v -> {
            // The flag is set before the flow starts, so the choice is kept even when no review
            // flow is ready to show.
            Utils.SpUtils.setBooleanValue(this, "ald_review_submit", true);
            GoogleReviews.getInstance().launchReviewFlow(this);
            finish();
        });
        findViewById(Utils.ResUtil.getResId(this, "id", "ald_review_later")).setOnClickListener(v -> finish());
    }
}
