// Stand-in for Google Play services ads: the Mobile Ads SDK entry point (nothing to initialise).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
