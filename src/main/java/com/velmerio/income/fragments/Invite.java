/*
 * Shows the user's referral code and share URL from saved preferences and lets the user copy the
 * code or share an invite message. The share URL is read once when the view is built, while the
 * code is read again on every resume. Both the copy and share handlers take the code from its
 * view, so they use whatever value is shown.
 */
package com.velmerio.income.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velmerio.income.R;
import com.velmerio.income.Util;

public class Invite extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * shareUrlView is set once in onCreateView; referralCodeView is refreshed in onResume.
     */
    TextView shareUrlView, referralCodeView;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public Invite() {
    }

    /**
     * Stores both strings in the arguments bundle; onCreate reads them back.
     */
    public static Invite newInstance(String param1, String param2) {
        Invite fragment = new Invite();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_invite, container, false);
        referralCodeView = view.findViewById(R.id.tvRefferalCode);
        shareUrlView = view.findViewById(R.id.surl);
        // Shows "NA" when no share URL has been saved.
        String shareText = Util.getStringPreferences(getActivity(),"shareurl","NA");
        shareUrlView.setText(shareText);
        ImageView imgCopy = view.findViewById(R.id.imgCopy);
        imgCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the referral code shown on screen, not the share URL, under the clip
                // label "link".
                ClipData clip = ClipData.newPlainText("link", referralCodeView.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), "Code coppied to clipboard!", Toast.LENGTH_SHORT).show();
            }
        });
        ImageView imgShare  = view.findViewById(R.id.imgShare);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The saved "share_text" is parsed as HTML and then joined into a plain string, so
                // only its text is kept; the referral code and a store link built from this app's
                // package name follow it.
                String shareBody = Html.fromHtml(Util.getStringPreferences(getActivity(),"share_text",""))
                        + "Hurry! Use my referral code " + referralCodeView.getText().toString() + " on signup.\n\n"+
                        "Download link: https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.setType("text/plain");
                // The chooser lets the user pick any app that accepts plain-text sends.
                startActivity(Intent.createChooser(sharingIntent, "Share"));
            }
        });

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onPause() {


        super.onPause();
    }

    @Override
    public void onResume() {

        // Guarded because onResume can run before the view exists; shows "NA" when no referral id
        // is saved.
        if (referralCodeView != null) {
            String refid = Util.getStringPreferences(getActivity(), "refferal_id", "NA");
            referralCodeView.setText(refid);
        }
        super.onResume();


    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
