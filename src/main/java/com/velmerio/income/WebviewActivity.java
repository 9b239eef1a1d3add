/*
 * Loads the page from the "url" extra in a WebView while a countdown of "timer" seconds runs,
 * shown as a progress ring and a seconds label. When the countdown finishes, it asks the server to
 * credit the page for this device, user and "id" extra. If the reply does not flag an error,
 * refreshBalance fetches the new balance, stores it and shows a success dialog. Back and destroy
 * cancel the timer so onFinish cannot fire after the screen is left.
 */
package com.velmerio.income;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.budiyev.android.circularprogressbar.CircularProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebviewActivity extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;
    TextView timerText;
    String userId,webId;
    String url;
    SharedPreferences preferences;
    /**
     * This is the same file name Util uses, so the "balance" written here can be read with
     * Util.getStringPreferences.
     */
    public static final String mypreference = "mypref";
    CircularProgressBar circularProgressBar;
    int timerSeconds;
    int timerMillis;

    /**
     * Acts only when "status" is exactly "SUCCESS". It then stores bal.balance under "balance" and
     * shows the success dialog; other statuses and request errors only log.
     */
    private void refreshBalance() {
        String id = Util.getStringPreferences(WebviewActivity.this, "UserId", "");
        Map<String, String> params = new HashMap<>();
        String balanceUrl = "https://rewards-api.example/webservices/check_balance.php?user_id=" + id;
        String finalUrl = balanceUrl.replaceAll(" ", "%20");
        Log.d("MyParams", balanceUrl);
        JsonObjectRequest mainObjRequest = new JsonObjectRequest(Request.Method.GET,finalUrl, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("MyRes", response.toString());
                        String code = response.optString("status");
                        String error = response.optString("error");
                        Log.d("Code", "Reqcode " + code);
                        if (code.equals("SUCCESS")) {
                            JSONObject jsonObject = response.optJSONObject("bal");
                            String msg_data_balance = jsonObject.optString("balance");
                            // apply writes asynchronously, unlike Util's commit-based helpers, but
                            // the in-memory value is visible right away.
                            getSharedPreferences(mypreference, Context.MODE_PRIVATE).edit().putString("balance", msg_data_balance).apply();

                            SweetAlertDialog pDialog = new SweetAlertDialog(WebviewActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                            pDialog.setTitleText("Points Credited !")
                                    .show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                    }
                });
        RequestQueue requestQueue = Util.getRequestQueue(this);

        requestQueue.add(mainObjRequest);
    }
    /**
     * Created and started in onCreate. onBackPressed and onDestroy cancel it so the credit request
     * is not sent after leaving.
     */
    CountDownTimer countDownTimer;
    @Override
    public void onBackPressed() {
        countDownTimer.cancel();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView=findViewById(R.id.webview);
        progressBar=findViewById(R.id.pb);
        timerText=findViewById(R.id.tvTimer);
        circularProgressBar = findViewById(R.id.progressBars);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The "timer" extra must be a decimal string; a missing or non-numeric value throws here
        // before anything loads. For example, "30" gives 30000 ms.
        timerSeconds = Integer.parseInt(getIntent().getStringExtra("timer"));
        timerMillis = timerSeconds * 1000;
        String point = getIntent().getStringExtra("point");

        url=getIntent().getStringExtra("url");
        webId=getIntent().getStringExtra("id");
        userId= Util.getStringPreferences(this, "UserId","");
        // Ticks every second across the whole timerMillis span.
        countDownTimer =new CountDownTimer(timerMillis, 1000) {

            public void onTick(long millisUntilFinished) {
                long timerInSeconds = (millisUntilFinished / 1000);
                // Shows the percentage of time left: with 30 seconds total and 14999 ms remaining,
                // integer division gives 14 s, and 14 * 100f / 30 is about 46.7.
                circularProgressBar.setProgress(timerInSeconds * 100f / timerSeconds);
                if (timerText != null) {
                    timerText.setText(String.valueOf(timerInSeconds));
                }
            }

            public void onFinish() {


                Map<String, String> params = new HashMap<>();
                // Built when the countdown ends, so the device id and the fields set in onCreate
                // are read at that moment.
                String creditUrl = "https://rewards-api.example/webservices/creditwebpoint.php?" +
                        "device_id=" + Util.deviceId(WebviewActivity.this) +
                        "&userId=" + userId  +
                        "&webId=" + webId;

                Log.d("MyParams", creditUrl);
                JsonObjectRequest mainObjRequest = new JsonObjectRequest(Request.Method.GET, creditUrl, new JSONObject(params),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d("MyResVolley", "Res" + response.toString());

                                String error = response.optString("error");
                                String msg_data = response.optString("balance");
                                String msg_message = response.optString("msg");
                                // Only the exact string "true" counts as an error; it shows the
                                // server's "msg" and stops. Any other value, including an absent
                                // key, goes on to refresh the balance.
                                if (error.equals("true")) {
                                    new SweetAlertDialog(WebviewActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText(msg_message)
                                            .show();
                                    return;
                                }
                                refreshBalance();

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(WebviewActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                RequestQueue requestQueue = Util.getRequestQueue(WebviewActivity.this);
                requestQueue.add(mainObjRequest);



            }
        }.start();

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int newProgress) {
                // Shown on every progress update and hidden once loading reaches 100.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes every menu item through onBackPressed, which also cancels the countdown.
        onBackPressed();
        return true;
    }
}
