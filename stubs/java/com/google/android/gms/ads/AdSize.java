// Stand-in for the Google ads SDK, which no reachable registry serves: it loads nothing and shows no ad; only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
