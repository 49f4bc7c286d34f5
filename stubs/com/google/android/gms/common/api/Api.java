package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services API that a GoogleApiClient can add.
 */
public class Api {
}
