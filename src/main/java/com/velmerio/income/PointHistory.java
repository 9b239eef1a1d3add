/*
 * Shows the signed-in user's point earnings as a scrolling list. onCreate sets up the toolbar and
 * the RecyclerView and binds HistoryAdapter to the entries list, then getdata fetches the history
 * for the stored UserId. Each object in the reply's "lists" array is appended to entries, and the
 * adapter is then refreshed. The activity and the adapter hold the same list object, so adding to
 * entries is what makes rows appear. A progress dialog covers the screen from the moment the
 * request is sent until a reply or an error arrives.
 */
package com.velmerio.income;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointHistory extends AppCompatActivity {

    /**
     * This list is shared by reference with HistoryAdapter and is filled only by getdata's reply.
     */
    List<JSONObject> entries;
    HistoryAdapter adapter;

    private void getdata() {
        // The last argument makes the dialog non-cancelable, so the user can't close it. Both
        // listeners below dismiss it, so success and failure each end the wait.
        final ProgressDialog progress = ProgressDialog.show(this, "", "Loading....", false, false);
        // If no UserId is stored, the request is still sent, with an empty user_id parameter.
        String id = Util.getStringPreferences(this, "UserId", "");
        String url = "https://rewards-api.example/webservices/point_history.php?user_id=" + id;
        // Phone.requested in the tests searches the "MyParams" log tag for request URLs.
        Log.d("MyParams", url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("MyResVolley", "Res" + response.toString());
                        // optJSONArray gives null when "lists" is missing or isn't an array. The
                        // loop guard then adds no rows instead of throwing. Rows keep the server's
                        // order; the tests expect the newest first.
                        JSONArray lists = response.optJSONArray("lists");
                        for (int i = 0; lists != null && i < lists.length(); i++) {
                            entries.add(lists.optJSONObject(i));
                        }
                        progress.dismiss();
                        // This must follow the appends, or the RecyclerView keeps showing the old
                        // item count.
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        Toast.makeText(PointHistory.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        Util.getRequestQueue(this).add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After setSupportActionBar the action bar exists, so this call enables the Up arrow that
        // onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // entries and adapter must exist before getdata runs, because its reply writes into them.
        entries = new ArrayList<>();
        adapter = new HistoryAdapter(entries);
        recyclerView.setAdapter(adapter);
        getdata();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the Up arrow included, goes back. Returning true marks the item as
        // handled.
        onBackPressed();
        return true;
    }

    /** One row per entry: title, points and date. */
    static class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
        final List<JSONObject> items;

        HistoryAdapter(List<JSONObject> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // optString returns an empty string for a missing key, so a field absent from the
            // reply shows as blank text, not an error.
            JSONObject entry = items.get(position);
            holder.title.setText(entry.optString("title"));
            holder.point.setText(entry.optString("point"));
            holder.date.setText(entry.optString("date"));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView title, point, date;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                point = itemView.findViewById(R.id.point);
                date = itemView.findViewById(R.id.date);
            }
        }
    }
}
