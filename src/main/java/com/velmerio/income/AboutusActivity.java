/*
 * Shows an about screen built entirely from stored string preferences. onCreate inflates the
 * layout, installs the toolbar as the action bar with an up arrow, then fills six text views from
 * values read through Util, each defaulting to an empty string when the key is absent.
 */
package com.velmerio.income;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AboutusActivity extends AppCompatActivity {

    TextView emailView,versionView,websiteView,contactView,companyView,aboutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar only returns the toolbar here because setSupportActionBar ran on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        versionView=findViewById(R.id.verson);
        emailView=findViewById(R.id.email);
        websiteView=findViewById(R.id.website);
        versionView=findViewById(R.id.verson);
        contactView=findViewById(R.id.contact);
        companyView=findViewById(R.id.company);
        aboutView=findViewById(R.id.about);

        companyView.setText(Util.getStringPreferences(this,"app_developed",""));
        versionView.setText(Util.getStringPreferences(this,"app_version",""));
        emailView.setText(Util.getStringPreferences(this,"app_email",""));
        websiteView.setText(Util.getStringPreferences(this,"app_website",""));
        contactView.setText(Util.getStringPreferences(this,"app_contact",""));
        // The description is parsed as HTML, so markup in the stored value is rendered rather than
        // shown as text.
        aboutView.setText(Html.fromHtml(Util.getStringPreferences(this,"app_description","")));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, is treated as back and reported as handled.
        onBackPressed();
        return true;
    }
}
