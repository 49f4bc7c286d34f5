/*
 * Shows the news-source list: onCreate turns each entry of the source_list string array into a
 * SourceItemViewModel and hands the list to a RecyclerView adapter. It shows a change-log dialog
 * once per new version, sets up an app-invite client and analytics, and on API 23 and above asks
 * for location permission. Menu items open the preferences or about screen, start an invitation,
 * or start a purchase. The invitation result returns through onActivityResult under request code
 * 123, where it is logged as a "share" analytics event.
 */
package com.welrevan.news.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrevan.news.my.R;
import com.welrevan.news.ui.ChangeLogDialog;
import com.welrevan.news.ui.adapter.SourceListAdapter;
import com.welrevan.news.util.Utils;
import com.welrevan.news.viewModel.SourceItemViewModel;

import java.util.ArrayList;

/**
 * As OnConnectionFailedListener this activity is the listener that enableAutoManage passes
 * connection failures of the invite client to.
 */
public class SourceListActivity extends PurchaseActivity implements
        GoogleApiClient.OnConnectionFailedListener {
    private GoogleApiClient mGoogleApiClient;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout picks it up.
        Utils.configureTheme(this);
        setContentView(R.layout.activity_list_source);

        Utils.initializeToolBar(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);

        // Items appear in the same order as the source_list array, and each view model is given
        // this activity as its second argument.
        String[] sources = getResources().getStringArray(R.array.source_list);

        ArrayList<SourceItemViewModel> sourceList = new ArrayList<>();
        for (String source : sources) {
            sourceList.add(new SourceItemViewModel(
                    source,
                    this));
        }
        SourceListAdapter adapter = new SourceListAdapter(sourceList);
        recyclerView.setAdapter(adapter);

        //Check if this version was installed for first time
        checkVersion();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and routes failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(AppInvite.API)
                .enableAutoManage(this, this)
                .build();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // check permission for android 6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permission is requested only while fine location is not yet granted; coarse location
            // is asked for in the same request, under request code 100.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                       Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        100);
            }
        }
    }

    /**
     * Builds the invite intent from string resources and starts it with request code 123, the code
     * onActivityResult matches.
     */
    private void sendInvitation() {
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                .setMessage(getString(R.string.invitation_message))
                .setCallToActionText(getString(R.string.invitation_cta))
                .build();
        startActivityForResult(intent, 123);
    }

    /**
     * Compares the stored version name with the hard-coded one and acts only when they differ. For
     * example, on first run nothing is stored, so the read gives "1.0.0", which differs from
     * "3.9.2": the dialog shows and "3.9.2" is saved. On the next launch the two match and nothing
     * is shown, until the constant changes.
     */
    private void checkVersion() {
        String lastVersionName = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("EXTRA_CURRENT_VERSION_NAME", "1.0.0");

        String thisVersionName = "3.9.2";
        if (!lastVersionName.equals(thisVersionName)) {
            ChangeLogDialog dialog = new ChangeLogDialog(this);
            dialog.show();

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putString("EXTRA_CURRENT_VERSION_NAME", thisVersionName);
            // apply writes the preference in the background without blocking the UI thread.
            editor.apply();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    /**
     * Returns true for every id handled here and defers unknown ids to super. Both preference and
     * action_bar_settings open the same preferences screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == R.id.preference) {
            Intent newsPreferenceIntent = new Intent(this, NewsPreferenceActivity.class);
            startActivity(newsPreferenceIntent);
        } else if (item.getItemId() == R.id.action_bar_view_info) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_bar_settings) {
            Intent intent = new Intent(this, NewsPreferenceActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.invite) {
            sendInvitation();
        } else if (item.getItemId() == R.id.action_bar_remove_ads) {
            // isIabSetupSuccess comes from PurchaseActivity. If billing setup has not succeeded,
            // the tap does nothing but still returns true.
            if (isIabSetupSuccess) {
                purchase();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so that PurchaseActivity still receives its own results.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                // Get the invitation IDs of all sent messages
                AppInviteInvitation.getInvitationIds(resultCode, data);
                // A cancelled or failed invite is logged under the same "share" event as a sent
                // one; only the "value" parameter tells them apart.
                Bundle bundle = new Bundle();
                bundle.putString("value", "invite sent");
                mFirebaseAnalytics.logEvent("share", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("value", "invite not sent");
                mFirebaseAnalytics.logEvent("share", bundle);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
