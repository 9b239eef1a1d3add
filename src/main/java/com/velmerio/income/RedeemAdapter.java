/*
 * Shows reward products in a RecyclerView grid and lets the user redeem one by tapping its card.
 * Each row binds a title, description, point value and remote image from the RedeemModel at its
 * position in the shared list. Each ViewHolder owns one reusable dialog: tapping a card opens it,
 * and its send button posts a form request with the entered number, the product's fields and the
 * saved user id. A SUCCESS reply closes the dialog, shows the server message and broadcasts the
 * new balance under the "pushPoints" action; other replies, parse failures and network errors only
 * show a message.
 */
package com.velmerio.income;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.ViewHolder> {

    LayoutInflater inflater;
    /**
     * Held by reference as passed in, and read again by the request at send time, so a change to
     * the list between a tap and the send affects what is posted.
     */
    List<RedeemModel> items;

    // data is passed into the constructor
    RedeemAdapter(Context context, List<RedeemModel> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = inflater.inflate(R.layout.item_product_grid, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.titleView.setText(items.get(position).getTitle());
        // The launcher icon covers both loading and failure, and DiskCacheStrategy.ALL keeps both
        // the downloaded file and the resized result on disk, so rows scrolled back into view load
        // from cache.
        RequestOptions requestOptions = new RequestOptions()
                .optionalFitCenter()
                .placeholder(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        // The URL is a fixed uploads path with the model's image name appended as is; Glide
        // replaces any earlier load into the same ImageView, so a recycled holder does not keep
        // the previous row's image.
        Glide.with(holder.itemView.getContext()).load("https://rewards-backend.example/uploads/images/" + items.get(position).getImage()).apply(requestOptions).into(holder.imageView);
        holder.descView.setText(items.get(position).getDescription());
        // getPointvalue returns a String (it is also put into the request map), so this is setText
        // with text, not a resource id.
        holder.pointValueView.setText(items.get(position).getPointvalue());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return items.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, descView, pointValueView;
        ImageView imageView;

        Dialog dialog;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image);
            descView = itemView.findViewById(R.id.desc);
            pointValueView = itemView.findViewById(R.id.currency);
            // The dialog is built once per holder, so its email field and send button persist
            // across rebinds and keep any text typed earlier.
            dialog = new Dialog(itemView.getContext());
            dialog.setContentView(R.layout.redeemdialog);
            dialog.getWindow().setLayout(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at tap time so the handlers below refer to the row currently bound to
                    // this holder; it is kept in a final local for the inner listeners.
                    final int position = getAdapterPosition();
                    dialog.show();
                    final EditText email = dialog.findViewById(R.id.email);
                    Button send = dialog.findViewById(R.id.send);
                    // Set again on every card tap, which replaces the earlier listener, so only
                    // the most recently tapped row's handler sends.
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Not cancelable, so it stays up until the response or error listener
                            // dismisses it.
                            final ProgressDialog progressDialog = ProgressDialog.show(itemView.getContext(), "", "Please wait...", false, false);
                            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                    "https://rewards-backend.example/webservices/rechargerequest.php?",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            progressDialog.dismiss();
                                            try {
                                                Log.d("my_res", "res" + " : " + response);
                                                // A non-JSON body throws JSONException and ends in
                                                // the toast below; missing keys become empty strings
                                                // through optString, so a reply without a status
                                                // falls to the error dialog.
                                                JSONObject object = new JSONObject(response);
                                                String status = object.optString("status");
                                                String msg = object.optString("msg");
                                                String balance = object.optString("updated_balance");
                                                // Only success closes the redeem dialog; on any
                                                // other status it stays open so the user can edit
                                                // the number and send again.
                                                if (status.equals("SUCCESS")) {
                                                    dialog.dismiss();
                                                    new SweetAlertDialog(itemView.getContext(), SweetAlertDialog.SUCCESS_TYPE)
                                                            .setTitleText(msg)
                                                            .show();
                                                    // Uses the same action and extra name as
                                                    // SpinActivity.updateBalance, so any receiver
                                                    // registered for that action handles both flows.
                                                    Intent intent = new Intent("pushPoints");
                                                    intent.putExtra("updated_balance", balance);
                                                    LocalBroadcastManager.getInstance(itemView.getContext())
                                                            .sendBroadcast(intent);
                                                    Log.d("broadcast", "Sent");

                                                } else {
                                                    new SweetAlertDialog(itemView.getContext(), SweetAlertDialog.ERROR_TYPE)
                                                            .setTitleText(msg)
                                                            .show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(itemView.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    progressDialog.dismiss();
                                    Toast.makeText(itemView.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    String uId = Util.getStringPreferences(itemView.getContext(), "UserId", "");
                                    Map<String, String> params = new HashMap<>();
                                    params.put("MobileNo", email.getText().toString());
                                    params.put("Details", items.get(position).getDescription());
                                    params.put("Amount", items.get(position).getPointvalue());
                                    params.put("Type", items.get(position).getTitle());
                                    params.put("pointval", items.get(position).getPoints());
                                    params.put("UserId", uId);
                                    Log.d("myParams", params.toString());

                                    return params;
                                }


                            };
                            // The shared queue from Util runs the request off the main thread and
                            // delivers both listeners back on the main thread.
                            RequestQueue requestQueue = Util.getRequestQueue(itemView.getContext());
                            requestQueue.add(stringRequest);
                        }

                    });
                }


            });


        }
    }

    /**
     * Returns 0 for every row; RecyclerView consults item ids only when stable ids are turned on.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

}
