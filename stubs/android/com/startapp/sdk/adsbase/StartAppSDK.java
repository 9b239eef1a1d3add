/* Stand-in for the StartApp ad SDK, which is not served here and not rebuilt: it shows no ad. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    /**
     * Does nothing here; the real SDK initialises its ads for this app id.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }

    public static void enableReturnAds(boolean enable) {
    }
}
