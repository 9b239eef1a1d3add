/*
 * Runs the home screen of a points app. It shows the saved balance, lists app-install tasks
 * fetched from the server, and opens other screens from a set of buttons. Tapping a task either
 * warns that the app is already installed or opens a dialog; its download button records the
 * pending package and app id before opening the download link, and onResume later checks whether
 * that package is installed and asks the server to credit points. Daily check-in runs after a
 * rewarded video, or directly if none is loaded, and then fetches the balance. Every balance
 * change goes out as a local "pushPoints" broadcast, which the receiver registered in onCreate
 * saves and displays.
 */
package com.velmerio.income.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velmerio.income.AboutusActivity;
import com.velmerio.income.PointHistory;
import com.velmerio.income.R;
import com.velmerio.income.RecyclerTouchListener;
import com.velmerio.income.SpinActivity;
import com.velmerio.income.Util;
import com.velmerio.income.WeburlActivity;
import com.velmerio.income.WithdrawActivity;
import com.velmerio.income.adapters.AppsAdapter;
import com.velmerio.income.adapters.CategoryAdapter;
import com.velmerio.income.model.AppsItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNew extends Fragment implements RewardedVideoAdListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Name of the private SharedPreferences file opened in onCreateView; the balance itself is
     * read and written through Util under the "balance" key.
     */
    public static final String mypreference = "mypref";
    /**
     * Non-cancelable spinner shown during the check-in and balance requests; each response and
     * error path of those requests dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Filled from the saved balance in onResume and from each "pushPoints" broadcast, so both
     * paths show the same stored string.
     */
    TextView balanceView;
    private String mParam1;
    private final String TAG = "Home";
    private String mParam2;
    private RecyclerView recyclerView;
    private CategoryAdapter obj_adapter;
    private AppsAdapter obj_adapterApps;
    private RecyclerView recycler_viewApps;
    /**
     * Backing list handed to obj_adapterApps. getData clears and refills this same instance, so
     * the adapter sees new rows after notifyDataSetChanged, and click positions index straight
     * into it.
     */
    ArrayList<AppsItem> appsList;
    private StartAppAd startAppAd;
    /**
     * One dialog reused for every task; showDownloadInfo rewrites its views and its download
     * listener on each call.
     */
    Dialog appDialog;
    RewardedVideoAd rewardedVideoAd;
    /**
     * Set by the download button and cleared only after the server confirms the credit, so a
     * failed credit is retried on the next onResume while the package stays installed.
     */
    Boolean installPending = false;
    /**
     * Package name and app id of the task the user last chose to download; both are reset to empty
     * together with installPending.
     */
    String pendingPackageName = "", pendingAppId = "";

    private OnFragmentInteractionListener mListener;

    /**
     * Receives "pushPoints" broadcasts and stores the balance under "balance" before showing it,
     * so a later onResume reads the same value back from preferences.
     */
    private final BroadcastReceiver pointsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String balance = intent.getStringExtra("updated_balance");
            Util.saveStringPreferences(getActivity(), "balance", balance);
            balanceView.setText(balance);
        }
    };

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public HomeNew() {
        startAppAd = new StartAppAd(getActivity());
    }


    /**
     * Puts both strings in the arguments bundle, which survives recreation; onCreate reads them
     * back.
     */
    public static HomeNew newInstance(String param1, String param2) {
        HomeNew fragment = new HomeNew();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered in onCreate and unregistered in onDestroy, so balance broadcasts are handled
        // for the fragment's whole lifetime, not only while its view is visible.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(pointsReceiver, new IntentFilter("pushPoints"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        balanceView = view.findViewById(R.id.balance);
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        // Sets up the StartApp SDK with the id from resources; the button handlers below rely on
        // it for StartAppAd.showAd.
        StartAppSDK.init(getContext(),
                getString(R.string.startapp_Appid), false);
        StartAppSDK.enableReturnAds(false);

        // Loads a rewarded video early, with this fragment as listener, so the check-in button can
        // show it at once if it has finished loading.
        MobileAds.initialize(getActivity(), getString(R.string.admob_app_id));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Checking .. ");
        progressDialog.setCancelable(false);
        // Wrap-content size and a transparent window background let the layout's own shape show
        // instead of the default dialog frame.
        appDialog = new Dialog(getActivity());
        appDialog.setContentView(R.layout.appdialog);
        appDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        appDialog.setCancelable(true);
        appsList = new ArrayList<AppsItem>();

        recycler_viewApps = view.findViewById(R.id.recycler_viewApps);
        obj_adapterApps = new AppsAdapter(appsList, getActivity());
        RecyclerView.LayoutManager layoutManagerApps = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler_viewApps.setLayoutManager(layoutManagerApps);
        Log.d("setAdapter", "" + appsList.size());
        recycler_viewApps.setAdapter(obj_adapterApps);
        // Lets the list scroll together with its scrolling parent instead of on its own.
        recycler_viewApps.setNestedScrollingEnabled(false);
        recycler_viewApps.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler_viewApps, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(View view, final int position) {
                // The touch listener reports an adapter position, which matches appsList because
                // the adapter renders this same list.
                AppsItem appsItem = appsList.get(position);
                // getUrl is used as the package name for the install check and the pending-install
                // record, while getAppurl is the link opened for download.
                String packageName = appsItem.getUrl();
                String appurl = appsItem.getAppurl();
                String details = appsItem.getDetails();
                String app_name = appsItem.getApp_name();
                String image = appsItem.getImage();
                // An already-installed app cannot be credited, so only an error dialog is shown
                // and no pending install is recorded.
                if (isAppInstalled(getActivity(), packageName)) {
                           new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("This App is already installed in this device!")
                            .show();
                } else {
                    String appId = appsItem.getApp_id();
                    showDownloadInfo(app_name, image, packageName, appId, appurl, details);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        RelativeLayout spinbtn = view.findViewById(R.id.spinbtn);
        spinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a StartApp ad and then opens the target activity; the same pattern is used
                // for the history and offerwall buttons.
                StartAppAd.showAd(getContext());
                Intent myIntent = new Intent(getActivity(), SpinActivity.class);
                startActivity(myIntent);
            }
        });

        RelativeLayout dailycheckin = view.findViewById(R.id.dailycheckin);
        dailycheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a rewarded video is ready, the spinner is dismissed and the video shown; the
                // check-in request then runs only from onRewarded. Otherwise the request runs at
                // once and the spinner stays up until its response.
                progressDialog.show();
                if (rewardedVideoAd.isLoaded()) {
                    progressDialog.dismiss();
                    rewardedVideoAd.show();
                } else {
                    dailycheckin();
                }
            }
        });

        RelativeLayout history = view.findViewById(R.id.history);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartAppAd.showAd(getContext());
                Intent myIntent = new Intent(getActivity(), PointHistory.class);
                startActivity(myIntent);
            }
        });

        RelativeLayout offerwallact = view.findViewById(R.id.offerwallact);
        offerwallact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartAppAd.showAd(getContext());
                Intent intent = new Intent(getActivity(), WeburlActivity.class);
                // Brings an existing WeburlActivity instance in the task to the front instead of
                // starting a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });

        RelativeLayout withdraw = view.findViewById(R.id.withdraw);
        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WithdrawActivity.class));
            }
        });

        RelativeLayout videos = view.findViewById(R.id.videos);
        videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the fragment into the container with a back-stack entry, so Back returns
                // to this home screen.
                loadFragment(new VideoFragment());
            }
        });

        RelativeLayout invite = view.findViewById(R.id.invite);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new Invite());
            }
        });

        RelativeLayout contactus = view.findViewById(R.id.contactus);
        contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new ContactUs());
            }
        });

        RelativeLayout aboutus = view.findViewById(R.id.aboutus);
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutusActivity.class));
            }
        });
        return view;
    }

    /**
     * Fills the shared dialog for one task and arms its download button. Only pressing download
     * records a pending install; merely opening the dialog leaves any earlier pending values
     * unchanged.
     */
    private void showDownloadInfo(String app_name, String image, final String packageName, final String appId, final String appurl, final String details) {
        appDialog.show();

        TextView appname = appDialog.findViewById(R.id.appname);
        TextView appdesc = appDialog.findViewById(R.id.appdesc);
        ImageView appimg = appDialog.findViewById(R.id.appimg);
        Button download = appDialog.findViewById(R.id.download);


        // Placeholder and error image are the same drawable, so a missing or failed image looks
        // the same as one still loading.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_paisa_tm)
                .error(R.drawable.ic_paisa_tm)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        // image is a file name appended to the server's upload path, not a full address.
        Glide.with(getActivity()).load("https://earnapp-api.example/uploads/images/" + image).apply(options)
                .into(appimg);

        appname.setText(app_name);
        // Task details arrive as HTML markup and are rendered as styled text.
        appdesc.setText(Html.fromHtml(details));

        // A new listener is set on every call, so it captures this task's package, id and link
        // rather than a previous task's.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending values are stored before leaving the app so that onResume, on
                // return, can check the install.
                pendingPackageName = packageName;
                pendingAppId = appId;
                installPending = true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appurl));
                startActivity(intent);
            }
        });

    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not on the device, so
     * the catch turns that into false; any installed package returns true.
     */
    public static boolean isAppInstalled(Context myContext, String packageName) {
        PackageManager myPackageManager = myContext.getPackageManager();
        try {
            myPackageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        // Guarded because onResume can run before a view exists; the saved balance defaults to
        // "0".
        if (balanceView != null) {
            String balance = Util.getStringPreferences(getActivity(), "balance", "0");
            balanceView.setText(balance);
        }
        if (Util.isConnected(getActivity())) {
            getData(getActivity());
        }

        // Credits only when a download was started and the recorded package is now on the device;
        // if it is still missing, the pending state stays and is checked on the next resume.
        if (installPending && pendingPackageName.trim().length() > 0) {
            if (isAppInstalled(getActivity(), pendingPackageName)) {
                installApp(getActivity(), pendingAppId);
            }
        }


        super.onResume();
    }

    /**
     * Asks the server to credit the task by GET with device id, user id and app id in the query.
     * The params map is empty, so the JSON body is {}.
     */
    private void installApp(final Context context, final String appId) {
        final Map<String, String> params = new HashMap<String, String>();
        String device_id = Util.deviceId(context);
        String userId = Util.getStringPreferences(context, "UserId", "");

        String url = "https://earnapp-api.example/webservices/creditAppPoints.php?device_id=" + device_id + "&userId=" + userId + "&appId=" + appId;
        Log.d("MyParams", url);
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("MyResVolley", "Res" + response.toString());
                        String error = response.optString("error");
                        String balance = response.optString("balance");
                        String msg = response.optString("msg");
                        // Only the exact string "true" counts as an error; a missing "error" field
                        // reads as "" and is treated as success. On error the pending install is
                        // kept.
                        if (error.equals("true")) {
                            new SweetAlertDialog(HomeNew.this.getContext(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(msg)
                                    .show();
                            return;
                        }
                        new SweetAlertDialog(HomeNew.this.getContext(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(msg)
                                .show();

                        installPending = false;
                        // Chained assignment clears both pending strings, so the next resume will
                        // not credit this task again.
                        pendingPackageName = pendingAppId = "";
                        // Goes through the broadcast rather than setting the view, so the receiver
                        // saves the new balance too.
                        updateBalance(balance);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        Util.getRequestQueue(context).add(jsonReq);
    }

    /**
     * Fetches the task list for this device and user and replaces appsList with it. Network errors
     * are ignored and leave the current list on screen.
     */
    private void getData(final Context context) {
        final Map<String, String> params = new HashMap<String, String>();
        String device_id = Util.deviceId(context);
        String userId = Util.getStringPreferences(getActivity(), "UserId", "");

        String url = "https://earnapp-api.example/webservices/taskList.php?device_id=" + device_id + "&userId=" + userId;
        Log.d("MyParams", url);
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("MyResVolley", "Res" + response.toString());
                        String error = response.optString("error");
                        JSONArray appListJson = response.optJSONArray("appList");
                        // When "appList" is missing the old list is kept, but the adapter is still
                        // notified below.
                        if (appListJson != null) {
                            appsList.clear();
                            for (int i = 0; i < appListJson.length(); i++) {
                                try {
                                    JSONObject jsonObject = appListJson.getJSONObject(i);
                                    AppsItem appsItem = new AppsItem(jsonObject);
                                    appsList.add(appsItem);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        Log.d("notifyDataSetChanged", "" + appsList.size());
                        obj_adapterApps.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        Util.getRequestQueue(context).add(jsonReq);
    }

    /**
     * Forwards the uri only when a listener is attached; with none it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * replace removes the current fragment from the container; addToBackStack with no name lets
     * Back undo the swap.
     */
    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Claims the daily check-in for the saved user id. Only a "daily_check_status" of exactly
     * "SUCCESS" counts as claimed and triggers a balance fetch; any other value, including a
     * missing field read as "", shows the already-claimed dialog plus the server's "msg" as a
     * toast.
     */
    private void dailycheckin() {
        String user_id = Util.getStringPreferences(getActivity(), "UserId", "");
        final Map<String, String> params = new HashMap<String, String>();
        String url = "https://earnapp-api.example/webservices/daily_points.php?user_id=" + user_id;
        // Spaces in the user id would break the URL, so they become %20: "ab c" gives "ab%20c".
        // Only the unencoded form is logged.
        String finalUrl = url.replaceAll(" ", "%20");
        Log.d("MyParams", url);
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, finalUrl, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("MyRes", response.toString());
                        String status = response.optString("daily_check_status");
                        String error = response.optString("error");
                        Log.d("Code", "Reqcode " + status);
                        if (status.equals("SUCCESS")) {
                            progressDialog.dismiss();
                            new SweetAlertDialog(HomeNew.this.getContext(), SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Daily Check in Point Claimed")
                                    .show();
                            JSONObject balJson = response.optJSONObject("updated_balance");
                            refreshBalance();
                        } else {
                            progressDialog.dismiss();
                            new SweetAlertDialog(HomeNew.this.getContext(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Point Already Claimed")
                                    .show();
                            String err_msg = response.optString("msg");
                            Toast.makeText(getActivity(), err_msg, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only logs and hides the spinner; the user sees no message.
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                progressDialog.dismiss();

            }
        });
        Util.getRequestQueue(getActivity()).add(jsonReq);
    }

    /**
     * Fetches the current balance and broadcasts it. It shows the spinner again because
     * dailycheckin has already dismissed it.
     */
    private void refreshBalance() {
        progressDialog.show();
        String user_id = Util.getStringPreferences(getActivity(), "UserId", "");
        final Map<String, String> params = new HashMap<String, String>();
        String url = "https://earnapp-api.example/webservices/check_balance.php?user_id=" + user_id;
        String finalUrl = url.replaceAll(" ", "%20");

        Log.d("MyParams", url);

        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, finalUrl, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        Log.d("MyRes", response.toString());
                        String status = response.optString("status");
                        String error = response.optString("error");
                        Log.d("Code", "Reqcode " + status);
                        // Expects a "bal" object holding a "balance" string when "status" is
                        // exactly "SUCCESS"; otherwise the server's "msg" is shown as a toast.
                        if (status.equals("SUCCESS")) {
                            JSONObject balJson = response.optJSONObject("bal");
                            String balance = balJson.optString("balance");
                            updateBalance(balance);

                        } else {
                            String err_msg = response.optString("msg");
                            Toast.makeText(getActivity(), err_msg, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                progressDialog.dismiss();
            }
        });
        Util.getRequestQueue(getActivity()).add(jsonReq);
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate, so no broadcasts reach this fragment once it
        // is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pointsReceiver);
        rewardedVideoAd.destroy(getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the rewarded video ad while the fragment is not in the foreground.
        rewardedVideoAd.pause(getActivity());
        super.onPause();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 12 with RESULT_OK refreshes the task list when online; other results are
        // ignored.
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d("result", data.getStringExtra("result"));
                if (Util.isConnected(getActivity())) {
                    getData(getActivity());
                }
            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Requests a rewarded video for the ad unit id in resources; the outcome arrives through the
     * listener methods below.
     */
    public void loadRewardedVideoAd() {
        rewardedVideoAd.loadAd(getString(R.string.admob_reward_video), new AdRequest.Builder().build());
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

    }

    @Override
    public void onRewarded(RewardItem reward) {
        dailycheckin();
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

    /**
     * Sends the balance as a "pushPoints" broadcast with an empty "credit_amount", so
     * pointsReceiver and any other receiver for that action update from one place.
     */
    private void updateBalance(String balance) {
            Intent intent = new Intent("pushPoints");
            intent.putExtra("updated_balance", balance);
            intent.putExtra("credit_amount", "");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            Log.d("broadcast", "Sent");
        }
}
