package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task: one that never succeeds (no service answers here), so
 * success listeners are never called.
 */
public class Task<TResult> {
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return this;
    }
}
