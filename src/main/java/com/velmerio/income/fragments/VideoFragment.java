/*
 * Lists the videos as Videomodel rows. onCreateView binds VideoAdapter to the videos list.
 * onResume reloads the list every time the fragment resumes, so a change on the server shows after
 * returning from a video. Each reply clears the list and rebuilds it from the "lists" array, then
 * refreshes the adapter.
 */
package com.velmerio.income.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velmerio.income.R;
import com.velmerio.income.Util;
import com.velmerio.income.adapters.VideoAdapter;
import com.velmerio.income.model.Videomodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The videos a user can watch for points; a tap opens YTVideoActivity through VideoAdapter. */
public class VideoFragment extends Fragment {

    /**
     * The list is created with the fragment, not the view, so the adapter made in each
     * onCreateView and the reply handler share this same list.
     */
    List<Videomodel> videos = new ArrayList<>();
    VideoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoAdapter(getActivity(), videos);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume, not just once, lets the list drop a video whose points were
        // credited while another screen was open.
        getData();
    }

    private void getData() {
        String id = Util.getStringPreferences(getActivity(), "UserId", "");
        String url = "https://rewards-api.example/webservices/videos.php?user_id=" + id;
        // Phone.requested in the tests searches this "MyParams" tag for request URLs.
        Log.d("MyParams", url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("MyResVolley", "Res" + response.toString());
                        JSONArray lists = response.optJSONArray("lists");
                        // Clearing first keeps repeated resumes from appending the same videos
                        // again. A reply without "lists" leaves the list empty.
                        videos.clear();
                        for (int i = 0; lists != null && i < lists.length(); i++) {
                            JSONObject obj = lists.optJSONObject(i);
                            Videomodel bean = new Videomodel();
                            // Each field is read with optString, so a missing key becomes an empty
                            // string instead of throwing.
                            bean.setId(obj.optString("id"));
                            bean.setTitle(obj.optString("title"));
                            bean.setVideo_id(obj.optString("video_id"));
                            bean.setTimer(obj.optString("timer"));
                            bean.setPoint(obj.optString("point"));
                            videos.add(bean);
                        }
                        // Runs after the rebuild so the adapter's count matches the new list.
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Once the fragment is detached, getActivity gives no context for the
                        // Toast, so the error is only shown while the fragment is added.
                        if (isAdded()) {
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
        Util.getRequestQueue(getActivity()).add(request);
    }
}
