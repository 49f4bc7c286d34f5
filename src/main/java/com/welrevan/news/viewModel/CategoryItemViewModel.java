/*
 * Binds one category row: its name is shown, and a click opens RssListActivity with the category's
 * fields put into the intent's extras by toBundle, so the list screen can rebuild the category.
 */
package com.welrevan.news.viewModel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welrevan.news.activity.RssListActivity;
import com.welrevan.news.model.RssCategory;

public class CategoryItemViewModel {
    private final RssCategory rssCategory;
    private final Context context;

    public CategoryItemViewModel(Context context, RssCategory rssCategory) {
        this.rssCategory = rssCategory;
        this.context = context;
    }

    public String getName() {
        return rssCategory.getName();
    }

    /**
     * Each call makes a new listener that captures this view model.
     */
    public View.OnClickListener onClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchRssListActivity();
            }
        };
    }

    private void launchRssListActivity() {
        Intent intent = new Intent(context, RssListActivity.class);
        intent.putExtras(rssCategory.toBundle());
        context.startActivity(intent);
    }
}
