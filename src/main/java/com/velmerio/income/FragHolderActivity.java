/*
 * Hosts a single HomeNew fragment in R.id.container under a toolbar with an up arrow, and every
 * menu item acts as back. The HomeNew listener callback is empty, so interactions the fragment
 * reports are ignored here.
 */
package com.velmerio.income;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.velmerio.income.fragments.HomeNew;

public class FragHolderActivity extends AppCompatActivity implements HomeNew.OnFragmentInteractionListener {
    /**
     * The transaction is begun when the activity object is constructed and committed once in
     * onCreate. A committed transaction cannot be committed again, so any later fragment change
     * needs a new one.
     */
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frag_holder);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        HomeNew fragment = new HomeNew();

        // replace removes any fragment already in the container before adding this one.
        fragmentTransaction.replace(R.id.container, fragment).commit();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
