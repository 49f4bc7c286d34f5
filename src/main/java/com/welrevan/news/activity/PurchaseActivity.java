/*
 * Base class for screens that need the remove-ads state. On create it registers on the EventBus
 * and starts billing setup; when setup succeeds it queries ownership, keeps the answer in
 * isUnlockPurchased and posts it as an event. A finished purchase posts true the same way.
 * Subclasses call purchase(), and the billing result arrives through onActivityResult, which must
 * hand it to the helper first.
 */
package com.welrevan.news.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welrevan.news.event.CheckPurchaseStatusEvent;
import com.welrevan.news.event.EventBus;
import com.welrevan.news.iab.util.IabHelper;
import com.welrevan.news.iab.util.IabResult;

/**
 * Base activity for the remove-ads purchase: sets up billing, asks whether the item is owned and
 * posts the answer as a CheckPurchaseStatusEvent to the activities registered on the EventBus.
 */
public class PurchaseActivity extends BaseActivity {
    static final String SKU_REMOVE_ADS = "remove_ads";
    static final int RC_REQUEST = 10001;

    /**
     * Stays false until the setup callback reports success.
     */
    protected boolean isIabSetupSuccess;
    protected boolean isUnlockPurchased;
    private IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        mHelper = new IabHelper(this);
        // The callback fires once the billing service binds, or at once when binding is refused;
        // in that second case ownership is never queried and no event is posted.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                isIabSetupSuccess = result.isSuccess();
                if (isIabSetupSuccess) {
                    onPurchaseStatus(mHelper.isOwned(SKU_REMOVE_ADS));
                }
            }
        });
    }

    private void onPurchaseStatus(boolean purchased) {
        isUnlockPurchased = purchased;
        EventBus.getInstance().post(new CheckPurchaseStatusEvent(purchased));
    }

    protected void purchase() {
        // Only a successful purchase changes state. A cancelled or failed purchase leaves
        // isUnlockPurchased as it was and posts nothing.
        mHelper.launchPurchaseFlow(this, SKU_REMOVE_ADS, RC_REQUEST,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result) {
                        if (result.isSuccess()) {
                            onPurchaseStatus(true);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper returns false for request codes other than the one it launched with, so
        // results of other launches still reach the superclass.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity; dispose releases the billing
        // service binding made in onCreate.
        EventBus.getInstance().unRegister(this);
        mHelper.dispose();
    }
}
