package com.velmerio.income;

import android.content.Context;

/** Reads the push token that the push service keeps in the app's preferences. */
public class SharedPrefManager {
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private final Context context;

    private SharedPrefManager(Context context) {
        this.context = context;
    }

    public static SharedPrefManager getInstance(Context context) {
        return new SharedPrefManager(context);
    }

    /** The push token, or null while none has been issued. */
    public String getDeviceToken() {
        return Util.getStringPreferences(context, KEY_DEVICE_TOKEN, null);
    }
}
