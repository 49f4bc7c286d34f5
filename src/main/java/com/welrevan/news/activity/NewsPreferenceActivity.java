/*
 * Hosts the preference fragment below the app's toolbar, with an up button that behaves like back.
 */
package com.welrevan.news.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.welrevan.news.fragment.NewsPreferenceFragment;
import com.welrevan.news.my.R;
import com.welrevan.news.util.Utils;

/**
 * Settings screen: background, image download and text size.
 */
public class NewsPreferenceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it sets is in place when the layout is inflated.
        Utils.configureTheme(this);
        setContentView(R.layout.activity_preference);
        Utils.initializeToolBar(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // On recreation the fragment manager restores the existing fragment; replacing it here
        // would discard that restored fragment's state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.preference_content, new NewsPreferenceFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
