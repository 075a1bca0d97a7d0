package com.google.android.play.core.review;
// Stand-in for Play In-App Review's ReviewInfo (not served here): an empty token for one review flow.

public class ReviewInfo {
}
