/*
 * Application entry point that runs the base setup first, then starts Crashlytics through Fabric
 * and creates an AutoUpdateApk on the application context.
 */
package com.welrevan.news.my;

import com.crashlytics.android.Crashlytics;
import com.welrevan.news.AutoUpdateApk;
import com.welrevan.news.ZqcNewsApplication;

import io.fabric.sdk.android.Fabric;

public class MYNewsApplication extends ZqcNewsApplication {
    private AutoUpdateApk aua;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        aua = new AutoUpdateApk(getApplicationContext());
    }
}
