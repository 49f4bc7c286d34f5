/*
 * Wraps the in-app billing version 3 service for one-time items. startSetup binds the service and
 * tells its listener whether billing is supported. isOwned and launchPurchaseFlow then call the
 * bound service, and handleActivityResult turns the purchase screen's result into a call to the
 * purchase listener. The helper keeps the binder, the connection and the pending purchase request
 * between these calls, and dispose releases the binding. Results are billing response codes, with
 * IABHELPER_ERROR for local failures.
 */
package com.welrevan.news.iab.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

/**
 * In-app billing (version 3) for one-time items: binds the billing service, asks which items are
 * owned and runs the purchase flow.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Lies outside the range of billing response codes, so getResponseDesc turns it into
     * "-1000:Unknown IAB Helper Error".
     */
    public static final int IABHELPER_ERROR = -1000;

    private final Context mContext;
    /**
     * Null until the connection callback runs; cleared again on disconnect or dispose.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result);
    }

    public IabHelper(Context ctx) {
        // Keeps the application context, so the service binding does not hold on to the activity
        // that created the helper.
        mContext = ctx.getApplicationContext();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // Version 3 with type "inapp" asks whether one-time purchases are supported.
                    // The answer code goes straight to the listener, and a remote failure becomes
                    // IABHELPER_ERROR.
                    response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
                } catch (RemoteException e) {
                    response = IABHELPER_ERROR;
                }
                listener.onIabSetupFinished(new IabResult(response, null));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the store package makes this an explicit service intent, which newer Android
        // versions require for bindService.
        serviceIntent.setPackage("com.android.vending");
        // When the bind is refused, the listener is told at once with code 3. The cleared
        // connection means dispose will not try to unbind it.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
        }
    }

    /**
     * True only when billing lists the item among the owned ones.
     */
    public boolean isOwned(String sku) {
        try {
            Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
            ArrayList<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            // A failed response code, a missing list, or a list without the sku all count as not
            // owned.
            return owned.getInt("RESPONSE_CODE") == BILLING_RESPONSE_RESULT_OK && skus != null
                    && skus.contains(sku);
        } catch (RemoteException e) {
            return false;
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener) {
        // Starts as the local error, so a missing service reports IABHELPER_ERROR to the listener.
        int response = IABHELPER_ERROR;
        try {
            if (mService != null) {
                Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", "");
                response = buyIntentBundle.getInt("RESPONSE_CODE");
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    // Stored before the purchase screen starts, so handleActivityResult can match
                    // the result to this request. A later launch overwrites both.
                    mRequestCode = requestCode;
                    mPurchaseListener = listener;
                    act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                            new Intent(), 0, 0, 0);
                    // On success the listener is called later, from handleActivityResult, not
                    // here.
                    return;
                }
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            response = IABHELPER_ERROR;
        }
        // Any non-OK buy-intent code, for example 7 ("Item Already Owned" in getResponseDesc),
        // reaches the listener right away together with the message.
        listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"));
    }

    /**
     * Takes the result of the purchase screen; returns false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener is cleared after one result, so a second result with the same request code
        // is handed back to the caller rather than reported twice.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        // 1: the user cancelled
        int response = resultCode != Activity.RESULT_OK ? 1
                : data == null ? IABHELPER_ERROR : data.getIntExtra("RESPONSE_CODE", 0);
        mPurchaseListener.onIabPurchaseFinished(new IabResult(response, null));
        mPurchaseListener = null;
        return true;
    }

    public void dispose() {
        // Unbinds only when setup bound successfully. A second call does nothing, because the
        // connection is cleared here.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
    }

    public static String getResponseDesc(int code) {
        // Each entry's index equals its code, so code 4 gives "4:Item unavailable". Codes below 0
        // or above 8 fall through to the generic text.
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        if (code >= 0 && code < iabMsgs.length) {
            return iabMsgs[code];
        }
        return code + ":Unknown IAB Helper Error";
    }
}
