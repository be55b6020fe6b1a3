// Stands in for the Google Mobile Ads SDK's AdListener (the SDK is not served here): an ad view
// reports its load's outcome through it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
