package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdError: a type only. */
public class AdError {
}
