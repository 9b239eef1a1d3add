/* Stand-in for the StartApp ad SDK, which is not served here and not rebuilt: it shows no ad. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void showAd(Context context) {
    }
}
