/*
 * Shows a one-column list of web tasks fetched from the server for the stored UserId. onCreate
 * builds the list and an adapter over the same list object, then calls getdata. getdata refills
 * that list in place and notifies the adapter. onResume calls getdata as well, so on first start
 * both run and two requests go out; later resumes each refresh the list once.
 */
package com.velmerio.income;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velmerio.income.adapters.WebAdapter;
import com.velmerio.income.model.WebModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeburlActivity extends AppCompatActivity {


    RecyclerView recyclerView;
    List<WebModel> webModels;
    WebAdapter adapter;

    /**
     * Sends a GET request with the user id through the shared queue. It shows a progress dialog
     * that the response or error handler dismisses.
     */
    private void getdata() {

        // The dialog is not cancelable, so the screen stays blocked until one of the two handlers
        // runs.
        final ProgressDialog progress = ProgressDialog.show(this, "", "Loading....", false, false);
        // An absent UserId is sent as an empty user_id value.
        String id = Util.getStringPreferences(WeburlActivity.this, "UserId", "");
        Map<String, String> params = new HashMap<>();
        String url = "https://rewards-api.example/webservices/weburl.php?user_id=" + id;
        Log.d("MyParams", url);
        url.replaceAll(" ", "%20");
        JsonObjectRequest mainObjRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("MyResVolley", "Res" + response.toString());

                        String success = response.optString("success");
                        JSONArray jsonRes = response.optJSONArray("lists");
                        // Clearing before refilling keeps repeated refreshes on each resume from
                        // appending duplicate rows.
                        webModels.clear();


                        // A missing or non-array "lists" gives null and skips the loop, leaving
                        // the list empty. An entry that lacks any of the five fields throws and is
                        // skipped, and the rest still load.
                        for (int i = 0; jsonRes != null && i < jsonRes.length(); i++) {
                            try {
                                JSONObject obj = jsonRes.getJSONObject(i);

                                WebModel bean = new WebModel();

                                bean.setId(obj.getString("id"));
                                bean.setTitle(obj.getString("title"));
                                bean.setUrl(obj.getString("url"));
                                bean.setPoint(obj.getString("point"));
                                bean.setTimer(obj.getString("timer"));
                                webModels.add(bean);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        progress.dismiss();
                        // The adapter holds this same list, so a change notification is enough to
                        // redraw it.
                        adapter.notifyDataSetChanged();


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        Toast.makeText(WeburlActivity.this,error.getMessage(),Toast.LENGTH_LONG).show();
                    }
                });
        RequestQueue requestQueue = Util.getRequestQueue(this);
        requestQueue.add(mainObjRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weburl);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_viewweb);
        webModels = new ArrayList<>();
        // A grid with span 1 lays rows out as a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new WebAdapter(this, webModels);
        recyclerView.setAdapter(adapter);
        getdata();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, goes back.
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        getdata();
        super.onResume();
    }
}
