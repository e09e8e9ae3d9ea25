// Stand-in for the Google ads SDK, which no reachable registry serves: it loads nothing and shows no ad; only the members this app calls.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
