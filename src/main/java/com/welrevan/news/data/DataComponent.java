/*
 * Declares one inject overload per target type. Callers pass the concrete application or activity,
 * and the matching overload fills in that type's dependencies.
 */
package com.welrevan.news.data;

import com.welrevan.news.ZqcNewsApplication;
import com.welrevan.news.activity.CategoryListActivity;
import com.welrevan.news.activity.FavouriteCategoryListActivity;
import com.welrevan.news.activity.RssListActivity;

public interface DataComponent {
    void inject(ZqcNewsApplication application);

    void inject(RssListActivity activity);

    void inject(CategoryListActivity activity);

    void inject(FavouriteCategoryListActivity activity);
}
