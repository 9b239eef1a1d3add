/*
 * Plays the YouTube video named by the launching intent while a countdown of the intent's "timer"
 * seconds runs, shown as a number and a circular progress bar. When the countdown ends, onFinish
 * sends a GET to the credit web service with the device id, the stored user id and the intent's
 * "id". A success reply shows a dialog and broadcasts the returned balance through updateBalance.
 * Leaving by back or the toolbar, or destroying the activity, cancels the timer, so onFinish does
 * not run for an unfinished countdown.
 */
package com.velmerio.income;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.HashMap;

import org.json.JSONObject;

public class YTVideoActivity extends AppCompatActivity {

    /**
     * Created and started in onCreate; cancelled on back and on destroy.
     */
    CountDownTimer countDownTimer;

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Sends the new balance to receivers in this process through LocalBroadcastManager under the
     * "pushPoints" action; credit_amount is always an empty string.
     */
    private void updateBalance(String updatedBalance) {
        Intent msgIntent = new Intent("pushPoints");
        msgIntent.putExtra("updated_balance", updatedBalance);
        msgIntent.putExtra("credit_amount", "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(msgIntent);
        Log.d("broadcast","Sent");
    }

    @Override
    public void onBackPressed() {
        countDownTimer.cancel();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_y_t_video);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final TextView timerView = findViewById(R.id.tvTimer);
        final CircularProgressBar progressBar = findViewById(R.id.progressBars);
        // The "timer" extra is the countdown length in seconds and must be a decimal integer
        // string, or parseInt throws.
        int seconds = Integer.parseInt(getIntent().getStringExtra("timer"));
        String points = getIntent().getStringExtra("point");
        String videoId = getIntent().getStringExtra("video_id");

        String id = getIntent().getStringExtra("id");
        final String userId = Util.getStringPreferences(YTVideoActivity.this,"UserId","");

        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // As a lifecycle observer, the player view follows this activity's lifecycle.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // Starts the video at 0 seconds once the player is ready; the countdown starts in
                // onCreate and does not wait for this.
                youTubePlayer.loadVideo(videoId, 0);
            }
        });

        //30,000 = 30 sec
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            // Each tick, about once a second, shows the whole seconds left and the share left as a
            // percentage: with seconds 30 and 15400 ms left, secondsLeft is 15 and progress is 15
            // * 100 / 30 = 50.
            public void onTick(long millisUntilFinished) {

                long secondsLeft = millisUntilFinished / 1000;

                progressBar.setProgress(secondsLeft * 100f / seconds);
                if (timerView != null) {
                    timerView.setText(String.valueOf(secondsLeft));
                }
            }

            public void onFinish() {
                // The empty map becomes an empty JSON body; the values go in the URL's query
                // string.
                HashMap<String , String> params = new HashMap<>();
                String url = "https://rewards-api.example/webservices/creditvidpoint.php?device_id=" +
                        Util.deviceId(YTVideoActivity.this) + "&userId=" + userId + "&webId=" + id;

                Log.d("MyParams",url);
                JsonObjectRequest jsonObjectRequest =  new JsonObjectRequest(Request.Method.GET,url,
                        new JSONObject(params), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("MyResVolley","Res"+response.toString());

                        // optString gives an empty string for a missing key, so only an error
                        // value of exactly "true" counts as failure; any other reply is shown as
                        // success and its balance is pushed.
                        String error = response.optString("error");
                        final String balance = response.optString("balance");
                        String msg = response.optString("msg");
                        if (error.equals("true")) {
                            new SweetAlertDialog(YTVideoActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(msg)
                                    .show();
                            return;
                        }

                        new SweetAlertDialog(YTVideoActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(msg)
                                .show();

                        updateBalance(balance);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only shows a toast; no balance is broadcast.
                        Toast.makeText(YTVideoActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

                // Volley runs both callbacks on the main thread, so they can show dialogs
                // directly.
                Util.getRequestQueue(YTVideoActivity.this).add(jsonObjectRequest);
            }
        }.start();

    }
}
