/*
 * Shows a fixed contact message by inflating a layout and putting a hard-coded HTML heading and
 * bold line into its single text view.
 */
package com.velmerio.income.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velmerio.income.R;

public class ContactUs extends Fragment {
    public ContactUs() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment manager attaches the view itself, so attachToRoot is false.
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        TextView textView = view.findViewById(R.id.tvText);
        // HTML parsing treats the newline characters as plain whitespace, so the heading block is
        // what puts the bold text on its own line.
        Spanned result = Html.fromHtml("<html><h1>" + "Contact Us" +
                "</h1>\n" + "<b>Any Problem" +
                "\n" + "Contact us on Whatsapp +915550100123" + "</b></html>");
        textView.setText(result);
        return view;
    }
}
