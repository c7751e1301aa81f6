package com.google.android.play.core.review;

/** Stand-in for Play's ReviewInfo: a type only. */
public class ReviewInfo {
}
