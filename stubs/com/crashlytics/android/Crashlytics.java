package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting kit (not served here); Fabric.with logs its start.
 */
public class Crashlytics {
}
