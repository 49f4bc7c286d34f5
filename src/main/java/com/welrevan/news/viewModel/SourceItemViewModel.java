/*
 * Backs a row naming one news source; a click opens CategoryListActivity with that name as an
 * extra.
 */
package com.welrevan.news.viewModel;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.view.View;

import com.welrevan.news.activity.CategoryListActivity;

public class SourceItemViewModel extends BaseObservable {
    private final String name;
    private final Context context;

    /**
     * The name is fixed at construction, so no change notifications are ever needed.
     */
    public SourceItemViewModel(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public View.OnClickListener onClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchCategoryListActivity();
            }
        };
    }

    private void launchCategoryListActivity() {
        Intent intent = new Intent(context, CategoryListActivity.class);
        // The key is a literal, so the receiving activity must read exactly "SOURCE_NAME".
        intent.putExtra("SOURCE_NAME", name);
        context.startActivity(intent);
    }

    public String getName() {
        return name;
    }
}
