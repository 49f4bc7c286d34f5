package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play's billing service (there is no store here): billing is supported, but
 * nothing is owned and no purchase goes through. Only a test's own call to Stub.setOwned marks an
 * item owned.
 */
public interface IInAppBillingService {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    abstract class Stub implements IInAppBillingService {
        private static final Set<String> owned = new HashSet<>();

        /** For tests only. */
        public static void setOwned(String sku, boolean isOwned) {
            if (isOwned) {
                owned.add(sku);
            } else {
                owned.remove(sku);
            }
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            return new Stub() {
                @Override
                public int isBillingSupported(int apiVersion, String packageName, String type) {
                    return 0;
                }

                @Override
                public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) {
                    Bundle bundle = new Bundle();
                    // 7: already owned; 3: billing unavailable, so the purchase does not go through
                    bundle.putInt("RESPONSE_CODE", owned.contains(sku) ? 7 : 3);
                    return bundle;
                }

                @Override
                public Bundle getPurchases(int apiVersion, String packageName, String type,
                        String continuationToken) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("RESPONSE_CODE", 0);
                    // Only the SKU list is filled; Google Play's service also returns purchase
                    // data and signature lists.
                    bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
                    return bundle;
                }
            };
        }
    }
}
