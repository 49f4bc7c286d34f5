package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services' App Invites API entry point.
 */
public class AppInvite {
    public static final Api API = new Api();
}
