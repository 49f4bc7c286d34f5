package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' success callback of a Task.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
