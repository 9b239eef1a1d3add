/*
 * Static helpers shared by the app's activities: key-value storage, device identification, a
 * connectivity check, a lazily built Volley queue, an HTML alert dialog, list badges and a
 * push-token upload. Strings and ints live in the private "mypref" file, but booleans go to the
 * default shared preferences, so logoutPref clears the first and leaves booleans alone. UniqueId
 * and sendTokenToServer keep their state ("unique_id", "my_token") in "mypref" through the string
 * helpers, and every network call here and in the activities goes through getRequestQueue.
 */
package com.velmerio.income;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Util {
    public static int exit =0;

    /**
     * Subject and Detail are rendered as HTML. An empty Subject leaves the layout's own subject
     * text in place, and a null one throws. Both buttons only close the dialog, and the context
     * must be one that can show a dialog window.
     */
    public static void ShowDialog(Context ctx, String Subject, String Detail) {
        View promptView = LayoutInflater.from(ctx).inflate(R.layout.dialog_alert_message, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setView(promptView);
        final TextView txtSubject = promptView.findViewById(R.id.tvSubject);
        final TextView txtDetail = promptView.findViewById(R.id.tvDetail);
        if (!Subject.equals("")) {
            txtSubject.setText(Html.fromHtml(Subject));
        }
        txtDetail.setText(Html.fromHtml(Detail));
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }


    public static String UniqueId(Context ctx) {
       // A new candidate is built on every call: a random UUID followed by the current seconds
       // since the epoch. It is kept only when nothing is stored yet.
       String new_id= UUID.randomUUID().toString()+System.currentTimeMillis()/1000;
        String unique_id=Util.getStringPreferences(ctx,"unique_id", "");
        // The stored id stays the same across calls until logoutPref clears "mypref". After that,
        // the next call saves a new one.
        if (unique_id.equals("")) {
            Util.saveStringPreferences(ctx,"unique_id",  new_id);
            unique_id = Util.getStringPreferences(ctx,"unique_id", "");
        }
        return unique_id;
    }

    /**
     * Reads the default shared preferences, not "mypref", so it only sees values written by
     * saveBoolPreferences. It returns false when the key is absent.
     */
    public static boolean getBoolPreferences(Context ctx, String PrefName) {
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean SettingValue = SP.getBoolean(PrefName, false);
        return SettingValue;
    }


    public static int getIntPreferences(Context ctx, String PrefName, int Default_Value) {
        SharedPreferences SP = ctx.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        int SettingValue = SP.getInt(PrefName, Default_Value);
        return SettingValue;
    }

    public static String getStringPreferences(Context ctx, String PrefName, String Default_Value) {
        SharedPreferences SP = ctx.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        String SettingValue = SP.getString(PrefName, Default_Value);
        return SettingValue;
    }

    /**
     * Removes every key in "mypref", including UserId, unique_id and my_token, and commits
     * synchronously. Booleans kept in the default preferences are not touched.
     */
    public static void logoutPref(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences
                ("mypref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    public static boolean isConnected(Context ctx) {
        ConnectivityManager
                cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A device with no active network gives null here, which yields false rather than an
        // exception.
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    public static String deviceId(Context ctx){
       // Hashes ANDROID_ID into 32 upper-case hex characters. The fallback to UniqueId runs only
       // when md5 returns its empty result, which happens when MD5 is unavailable.
       String   deviceId =    md5(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
       if (deviceId.isEmpty())     deviceId =UniqueId(ctx);
        return deviceId;
    }

    private static RequestQueue requestQueue;

    /** The app's one Volley queue, started at its first use and kept for the life of the process. */
    public static RequestQueue getRequestQueue(Context ctx) {
        if (requestQueue == null) {
            // The application context keeps this process-wide queue from holding on to whichever
            // activity first asked for it.
            requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        return requestQueue;
    }

    public static String balance = "0";
    public static void saveBoolPreferences(Context ctx, String PrefName, boolean Value) {
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = SP.edit();
        editor.putBoolean(PrefName, Value);
        // commit writes synchronously, so the value is on disk before the method returns.
        editor.commit();
    }

    public static void saveIntPreferences(Context ctx, String PrefName, Integer Value) {
        SharedPreferences SP = ctx.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = SP.edit();
        editor.putInt(PrefName, Value);
        editor.commit();
    }

    public static void saveStringPreferences(Context ctx, String PrefName, String Value) {
        SharedPreferences SP = ctx.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = SP.edit();
        editor.putString(PrefName, Value);
        editor.commit();
    }

    /**
     * Returns the digest as 32 lower-case hex characters, two per byte, from the string's bytes in
     * the platform default charset. It returns an empty string if MD5 is unavailable.
     */
    public static String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a signed byte into 0..255; for example -1 becomes 255,
                // giving "ff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single digits so each byte takes two characters; byte 10 gives "a", which
                // becomes "0a".
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Uploads the device token only when it is non-null and differs from "my_token", the last
     * token the server accepted. A matching token sends nothing. A missing UserId falls back to
     * "1".
     */
    public static void sendTokenToServer(final Context context) {
        final String token = SharedPrefManager.getInstance(context).getDeviceToken();
        String my_token=Util.getStringPreferences(context,"my_token","");
        if (token == null) {
            Log.e("Firebase", "Token not generated");
        } else if (token.equals(my_token)) {
            Log.e("Firebase", "Already Sent To Server");
        } else {

            String id = Util.getStringPreferences(context, "UserId","1");

            // The token travels in the query string; the getParams override below also returns it
            // as a parameter.
            String UPDATE_URL="https://rewards-api.example/webservices/update_token.php?user_id=" + id+"&token=" + token;

            StringRequest stringRequest = new StringRequest(Request.Method.GET, UPDATE_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                               JSONObject obj = new JSONObject(response);
                                // The token is saved as sent only after the reply parses as JSON,
                                // so a non-JSON reply or a network error leaves "my_token"
                                // unchanged and the next call retries. Saving comes before reading
                                // "message", so a reply without that key still records the token.
                                Util.saveStringPreferences(context,"my_token",token);
                                Log.e("message", "msg : " + obj.getString("message"));

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> p = new HashMap<>();
                    p.put("token", token);
                    return p;
                }
            };
            RequestQueue requestQueue = getRequestQueue(context);
            requestQueue.add(stringRequest);

        }
    }
    /**
     * A null view is ignored. A count of 0 hides the badge; any other count shows it, capped at
     * 99, so 150 displays "99". Visibility is set only when it actually changes.
     */
    public static void setupBadge(TextView badgeView,int count) {
        if (badgeView != null) {

            if (count == 0) {
                if (!(badgeView.getVisibility() == View.GONE)) {
                    badgeView.setVisibility(View.GONE);
                }
            } else {
                badgeView.setText(String.valueOf(Math.min(count, 99)));
                if (!(badgeView.getVisibility() == View.VISIBLE)) {
                    badgeView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
