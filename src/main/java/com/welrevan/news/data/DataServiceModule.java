/*
 * Supplies the data-layer dependencies. Each call builds a new DatabaseHelper bound to the stored
 * application, or a new MYNewsAppHelper; any caching of these objects is left to the caller.
 */
package com.welrevan.news.data;

import com.welrevan.news.AppHelper;
import com.welrevan.news.ZqcNewsApplication;
import com.welrevan.news.model.DatabaseHelper;
import com.welrevan.news.my.MYNewsAppHelper;

public class DataServiceModule {

    private ZqcNewsApplication app;

    public DataServiceModule(ZqcNewsApplication app) {
        this.app = app;
    }

    IDatabaseHelper provideDatabaseHelper() {
        return new DatabaseHelper(app);
    }

    AppHelper provideAppHelper() {
        return new MYNewsAppHelper();
    }
}
