// Stand-in for the Google Mobile Ads SDK, which no registry here serves. The ad service is not
// rebuilt: this only lets the app's own code run.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
