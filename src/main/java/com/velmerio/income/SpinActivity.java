/*
 * Runs a prize wheel whose eight slice labels and colours come from saved preferences and whose
 * landing slice is chosen by the server. On create it loads a rewarded video ad and asks the
 * server how many spins are used, showing the remaining count. Tapping play asks the server for a
 * target index; on SUCCESS the wheel spins to it and play is disabled. When the wheel stops, the
 * landed label is parsed into points, then either the loaded ad is shown and the credit request
 * waits for onRewarded, or the credit request goes out at once. The credit reply shows a dialog,
 * broadcasts the new balance on success and refreshes the remaining count in every case.
 */
package com.velmerio.income;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class SpinActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * The order of additions defines the slices; the selection listener maps callback index 1 to
     * position_1 and so on up to 8 for position_8.
     */
    List<LuckyItem> wheelItems = new ArrayList<>();
    TextView pointsView;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Total spins allowed, kept as a string from preferences with a default of "0"; checklimit
     * parses it with Integer.parseInt.
     */
    String spinLimit;

    /**
     * Slice labels shown on the wheel; the selection listener also parses them with
     * Integer.parseInt, so each must be a plain integer string or that listener throws
     * NumberFormatException.
     */
    private String position_1;
    private String position_2;
    private String position_3;
    private String position_4;
    private String position_5;
    private String position_6;
    private String position_7;
    private String position_8;

    /**
     * Slice colours passed to Color.parseColor in onCreate, so each must be a form it accepts,
     * such as "#RRGGBB", or onCreate throws IllegalArgumentException.
     */
    private String pc_1;
    private String pc_2;
    private String pc_3;
    private String pc_4;
    private String pc_5;
    private String pc_6;
    private String pc_7;
    private String pc_8;
    /**
     * The ad instance in use; its listener is this activity, and onResume, onPause and onDestroy
     * forward the lifecycle to it.
     */
    RewardedVideoAd rewardVideoAd;
    /**
     * Set from the landed slice label; when the callback index is outside 1 to 8 it keeps its
     * previous value.
     */
    private int points;


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        MobileAds.initialize(this,
                getString(R.string.admob_app_id));

        rewardVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardVideoAd.setRewardedVideoAdListener(this);
        // Loading starts early so an ad may be ready by the time the first spin stops; isLoaded
        // decides later whether one is shown.
        loadRewardedVideoAd();

        spinLimit = Util.getStringPreferences(this, "spinlimit", "0");
        position_1 = Util.getStringPreferences(this, "position_1", "");
        position_2 = Util.getStringPreferences(this, "position_2", "");
        position_3 = Util.getStringPreferences(this, "position_3", "");
        position_4 = Util.getStringPreferences(this, "position_4", "");
        position_5 = Util.getStringPreferences(this, "position_5", "");
        position_6 = Util.getStringPreferences(this, "position_6", "");
        position_7 = Util.getStringPreferences(this, "position_7", "");
        position_8 = Util.getStringPreferences(this, "position_8", "");

        pc_1 = Util.getStringPreferences(this, "pc_1", "");
        pc_2 = Util.getStringPreferences(this, "pc_2", "");
        pc_3 = Util.getStringPreferences(this, "pc_3", "");
        pc_4 = Util.getStringPreferences(this, "pc_4", "");
        pc_5 = Util.getStringPreferences(this, "pc_5", "");
        pc_6 = Util.getStringPreferences(this, "pc_6", "");
        pc_7 = Util.getStringPreferences(this, "pc_7", "");
        pc_8 = Util.getStringPreferences(this, "pc_8", "");


        pointsView = findViewById(R.id.spinvideopoint);
        // Asynchronous, so the remaining-spins text updates only when the reply arrives, after the
        // wheel below is already built.
        checklimit();


        final LuckyWheelView luckyWheel = findViewById(R.id.luckyWheel);
        // Play starts enabled whatever the limit reply says; the server's reply to the play
        // request decides whether a spin actually happens.
        findViewById(R.id.play).setEnabled(true);
        findViewById(R.id.play).setAlpha(1f);


        LuckyItem luckyItem = new LuckyItem();
        luckyItem.text = position_1;
        luckyItem.color = Color.parseColor(pc_1);
        wheelItems.add(luckyItem);
        LuckyItem LuckyItem1 = new LuckyItem();
        LuckyItem1.text = position_2;
        LuckyItem1.color = Color.parseColor(pc_2);
        wheelItems.add(LuckyItem1);
        LuckyItem LuckyItem2 = new LuckyItem();
        LuckyItem2.text = position_3;
        LuckyItem2.color = Color.parseColor(pc_3);
        wheelItems.add(LuckyItem2);
        LuckyItem LuckyItem3 = new LuckyItem();
        LuckyItem3.text = position_4;
        LuckyItem3.color = Color.parseColor(pc_4);
        wheelItems.add(LuckyItem3);
        LuckyItem LuckyItem4 = new LuckyItem();
        LuckyItem4.text = position_5;
        LuckyItem4.color = Color.parseColor(pc_5);
        wheelItems.add(LuckyItem4);
        LuckyItem LuckyItem5 = new LuckyItem();
        LuckyItem5.text = position_6;
        LuckyItem5.color = Color.parseColor(pc_6);
        wheelItems.add(LuckyItem5);
        LuckyItem LuckyItem6 = new LuckyItem();
        LuckyItem6.text = position_7;
        LuckyItem6.color = Color.parseColor(pc_7);
        wheelItems.add(LuckyItem6);
        LuckyItem LuckyItem7 = new LuckyItem();
        LuckyItem7.text = position_8;
        LuckyItem7.color = Color.parseColor(pc_8);
        wheelItems.add(LuckyItem7);

        luckyWheel.setData(wheelItems);
        // getRandomRound gives 15 to 24, passed as the wheel's round count so spins vary; the
        // landing slice still comes from the server's index.
        luckyWheel.setRound(getRandomRound());

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The empty map becomes an empty JSON object body; the user id travels in the
                // query string instead.
                Map<String, String> parms = new HashMap<>();
                String deviceId = Util.deviceId(SpinActivity.this);
                // Same endpoint as checklimit, but with the checkstatus parameter instead of
                // user_id.
                String baseURL = "https://rewards-backend.example/webservices/checkspin.php?checkstatus=" + Util.getStringPreferences(SpinActivity.this, "UserId", "");
                Log.d("MyParams", baseURL);
                JsonObjectRequest jsObjRequest = new JsonObjectRequest
                        (Request.Method.GET, baseURL, new JSONObject(parms), new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d("MyResVolley", "Res" + response.toString());
                                Log.d("MyRes", response.toString());
                                String code = response.optString("status");
                                String error = response.optString("error");
                                Log.d("Code", "Reqcode " + code);
                                String msg = response.optString("msg");
                                // Only SUCCESS spins the wheel, to the index the server sends
                                // (optInt gives 0 when the key is missing); disabling play blocks
                                // a second spin until the ad or credit path enables it again.
                                if (code.equals("SUCCESS")) {
                                    int index = response.optInt("index");
                                    luckyWheel.startLuckyWheelWithTargetIndex(index);
                                    findViewById(R.id.play).setEnabled(false);
                                    findViewById(R.id.play).setAlpha(0.5f);

                                } else if (code.equals("error")) {
                                    new SweetAlertDialog(SpinActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText(msg)
                                            .show();
                                }


                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network or parse failure only a toast appears, and play
                                // stays enabled so the user can tap again.
                                Toast.makeText(SpinActivity.this, error.toString(), Toast.LENGTH_LONG).show();

                            }
                        });
                Util.getRequestQueue(SpinActivity.this).add(jsObjRequest);

            }
        });
        luckyWheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {

                // Example: with callback index 3 and position_3 set to "50", points becomes 50.
                if (index == 1) {
                    points = Integer.parseInt(position_1);
                }
                if (index == 2) {
                    points = Integer.parseInt(position_2);
                }
                if (index == 3) {
                    points = Integer.parseInt(position_3);
                }
                if (index == 4) {
                    points = Integer.parseInt(position_4);
                }
                if (index == 5) {
                    points = Integer.parseInt(position_5);
                }
                if (index == 6) {
                    points = Integer.parseInt(position_6);
                }
                if (index == 7) {
                    points = Integer.parseInt(position_7);
                }
                if (index == 8) {
                    points = Integer.parseInt(position_8);
                }
                // With an ad ready, crediting waits for onRewarded; without one the spin is
                // credited at once and play is enabled here, since no ad callback will do it.
                if (rewardVideoAd.isLoaded()) {
                                rewardVideoAd.show();
                            } else {
                                doTask(getApplicationContext());
                                findViewById(R.id.play).setEnabled(true);
                                findViewById(R.id.play).setAlpha(1f);
                            }
            }
        });

    }


    /**
     * nextInt(10) yields 0 to 9, so the result is 15 to 24; for example a draw of 7 gives 22.
     */
    private int getRandomRound() {
        Random rand = new Random();
        return rand.nextInt(10) + 15;
    }


    @Override
    protected void onResume() {
        // Forwarded so the ad SDK pauses and resumes along with the activity.
        rewardVideoAd.resume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        rewardVideoAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad instance's hold on this activity before it is destroyed.
        rewardVideoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Play comes back even when the user closes the ad before earning the reward, in which
        // case no credit request is sent; a new ad is requested so a later spin can show one.
        findViewById(R.id.play).setEnabled(true);
        findViewById(R.id.play).setAlpha(1f);
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Credit is sent only when the ad reports a reward; onRewardedVideoAdClosed also enables
        // play, so setting it twice does no harm.
        doTask(getApplicationContext());
        findViewById(R.id.play).setEnabled(true);
        findViewById(R.id.play).setAlpha(1f);

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    public void loadRewardedVideoAd() {
        // Uses the rewarded video unit id from resources; the outcome arrives through the listener
        // callbacks, and isLoaded reflects it.
        rewardVideoAd.loadAd(getString(R.string.admob_reward_video),
                new AdRequest.Builder().build());
    }

    public void showRewardedVideo() {

    }

    /**
     * Fetches the number of spins already used and shows spinLimit minus that number in
     * pointsView; a non-SUCCESS reply only resets the play button's alpha, and a network error
     * shows a toast.
     */
    private void checklimit() {
        Map<String, String> parms = new HashMap<>();
        String deviceId = Util.deviceId(this);
        String baseURL = "https://rewards-backend.example/webservices/checkspin.php?user_id=" + Util.getStringPreferences(this, "UserId", "");
        Log.d("MyParams", baseURL);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, baseURL, new JSONObject(parms), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("checklimitMyResVolley", "Res" + response.toString());

                        Log.d("checklimitMyRes", response.toString());
                        String code = response.optString("status");
                        String error = response.optString("error");
                        Log.d("checklimitCode", "Reqcode " + code);
                        if (code.equals("SUCCESS")) {
                            String balance = response.optString("balance");
                            // Example: spinLimit "10" with balance "3" shows 7, while balance "0"
                            // shows spinLimit unchanged; otherwise both values must parse as
                            // integers.
                            if (balance.trim().equals("0")) {
                                pointsView.setText(spinLimit);
                            } else {
                                int limit = Integer.parseInt(spinLimit) - Integer.parseInt(balance);
                                pointsView.setText(String.valueOf(limit));
                            }


                        } else {
                            findViewById(R.id.play).setAlpha(1f);
                        }


                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(SpinActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                });
        Util.getRequestQueue(this).add(jsObjRequest);


    }

    /**
     * Reports a finished spin with the device id and user id, then refreshes the remaining count
     * through checklimit whether the reply is an error, a success or a network failure.
     */
    private void doTask(Context context) {
        Map<String, String> parms = new HashMap<>();
        String deviceId = Util.deviceId(context);
        String baseURL = "https://rewards-backend.example/webservices/spinHit.php?device_id=" + deviceId + "&userId=" + Util.getStringPreferences(context, "UserId", "");
        Log.d("MyParams", baseURL);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, baseURL, new JSONObject(parms), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("MyResVolley", "Res" + response.toString());

                        String status = response.optString("error");
                        String balance = response.optString("balance");
                        String msg = response.optString("msg");
                        // optString turns a JSON boolean true into "true", so both a boolean and
                        // the string match; on a match the message is shown as an error and no
                        // balance is broadcast.
                        if (status.equals("true")) {
                            new SweetAlertDialog(SpinActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(msg)
                                    .show();
                            checklimit();
                            return;
                        }
                        new SweetAlertDialog(SpinActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(msg)
                                .show();
                        // Only a reply whose error field is not "true" reaches this, so only
                        // credited spins push a new balance.
                        updateBalance(balance);
                        checklimit();
                        Toast.makeText(SpinActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        checklimit();

                    }
                });
        Util.getRequestQueue(context).add(jsObjRequest);


    }

    private void updateBalance(String balance) {
        // Same action and updated_balance extra as the redeem flow; credit_amount is sent here as
        // an empty string.
        Intent intent = new Intent("pushPoints");
        intent.putExtra("updated_balance", balance);
        intent.putExtra("credit_amount", "");
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(intent);
        Log.d("broadcast", "Sent");
    }

    /**
     * Every menu item, including the toolbar up arrow, acts as back; returning true marks the item
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
