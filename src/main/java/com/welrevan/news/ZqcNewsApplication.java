/*
 * Builds the app-wide dependency component at startup, after initializing Stetho, and exposes it
 * so activities can inject themselves. getDataComponent returns null until onCreate has run.
 */
package com.welrevan.news;

import android.app.Application;

import com.facebook.stetho.Stetho;
import com.welrevan.news.data.DaggerAppDataComponent;
import com.welrevan.news.data.DataComponent;
import com.welrevan.news.data.DataServiceModule;

/**
 * Application class for this ZQC News app.
 */
public class ZqcNewsApplication extends Application {
    private DataComponent dataComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(this);
        dataComponent = createComponent();
        dataComponent.inject(this);
    }

    /**
     * Protected, so a subclass can supply a different component; the module receives this
     * application.
     */
    protected DataComponent createComponent() {
        return DaggerAppDataComponent.builder()
                .dataServiceModule(new DataServiceModule(this))
                .build();
    }

    public DataComponent getDataComponent() {
        return dataComponent;
    }
}
