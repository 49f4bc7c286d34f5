/*
 * Lists the categories of one news source, or the user's favourite categories when the source name
 * passed in the intent equals the favourites string. onCreate injects the AppHelper and reads the
 * source name. onResume rebuilds the adapter every time, from the database for favourites or from
 * three parallel resource arrays for a normal source. An empty favourites list swaps the list for
 * a button that opens the favourite editor; returning from that editor runs onResume again, so
 * saved changes appear.
 */
package com.welrevan.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.welrevan.news.AppHelper;
import com.welrevan.news.ZqcNewsApplication;
import com.welrevan.news.model.DatabaseHelper;
import com.welrevan.news.model.RssCategory;
import com.welrevan.news.my.R;
import com.welrevan.news.ui.adapter.CategoryListAdapter;
import com.welrevan.news.util.Utils;
import com.welrevan.news.viewModel.CategoryItemViewModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CategoryListActivity extends BaseActivity {
    /**
     * Created lazily by getDBHelper on the first favourites read.
     */
    private DatabaseHelper dbHelper;

    /**
     * Set by the injector during onCreate; it must be present before onResume uses it for
     * non-favourite sources.
     */
    @Inject
    protected AppHelper appHelper;

    private String currentSourceName;

    private Button mButton;

    private RecyclerView mListView;

    private CategoryListAdapter adapter;

    /**
     * Recomputed in each onResume and read by onCreateOptionsMenu to decide whether to show the
     * edit menu.
     */
    private boolean isOnFavouritePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.configureTheme(this);
        setContentView(R.layout.activity_list_category);

        ((ZqcNewsApplication) getApplication()).getDataComponent().inject(this);

        Utils.initializeToolBar(this);

        mListView = (RecyclerView) findViewById(R.id.list);
        mButton = (Button) findViewById(R.id.btn_edit_fav_list);

        // The extra serves as the title and as the key into AppHelper; onResume needs it to be
        // present because it calls equals on it.
        currentSourceName = getIntent().getStringExtra("SOURCE_NAME");
        setTitle(currentSourceName);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(currentSourceName)
                .putContentType("News source"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        final String favouriteString = getString(R.string.favourites);
        isOnFavouritePage = currentSourceName.equals(favouriteString);
        if (isOnFavouritesPage()) {
            try {
                List<CategoryItemViewModel> favouriteCategories = getFavouriteCategories();
                Utils.debug(getClass(), "Favourite list size", favouriteCategories.size() + "");
                // With no favourites the list is hidden and the button leads to the editor
                // instead.
                if (favouriteCategories.size() == 0) {
                    mButton.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CategoryListActivity.this, FavouriteCategoryListActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    if (mButton != null) {
                        mButton.setVisibility(View.GONE);
                    }
                    mListView.setVisibility(View.VISIBLE);

                    adapter = new CategoryListAdapter(favouriteCategories);
                }
            } catch (SQLException e) {
                Utils.debug(getClass(), "getFavouriteCategories", e.getMessage());
            }
        } else {
            mListView.setVisibility(View.VISIBLE);
            // The returned ids point to three parallel arrays: names at 0, URLs at 1, numeric ids
            // at 2; position i in each describes one category.
            final int[] resources = appHelper.getCategoryResourcesFromSourceName(currentSourceName);
            final String[] nameArray = getResources().getStringArray(resources[0]);
            final String[] urlArray = getResources().getStringArray(resources[1]);
            final int[] idArray = getResources().getIntArray(resources[2]);

            adapter = new CategoryListAdapter(fromArrayToCategoryList(nameArray, urlArray, idArray));
        }
        // adapter is null when no branch has built one yet, for example after an empty or failed
        // favourites load on the first resume.
        if (adapter != null) {
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the favourites page gets the menu with the edit entry.
        if (isOnFavouritesPage()) {
            getMenuInflater().inflate(R.menu.list_fav_category_menu,menu);
        }
        return true;
    }

    private boolean isOnFavouritesPage() {
        return isOnFavouritePage;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit entry and home both count as handled; anything else defers to the superclass.
        boolean handled = true;

        if (item.getItemId() == R.id.text_edit_fav_list) {
            Intent intent = new Intent(this, FavouriteCategoryListActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * The loop length comes from the names array, so the URL and id arrays must be at least as
     * long; each category is tagged with the current source before it is wrapped.
     */
    private List<CategoryItemViewModel> fromArrayToCategoryList(String[] nameArray, String[] urlArray, int[] idArray) {
        List<CategoryItemViewModel> list = new ArrayList<>();
        for (int i = 0; i < nameArray.length; i++) {
            RssCategory rssCategory = new RssCategory(nameArray[i], urlArray[i], idArray[i]);
            rssCategory.setSource(currentSourceName);
            list.add(new CategoryItemViewModel(this, rssCategory));
        }
        return list;
    }

    /**
     * Returns an empty list, not null, when the database has no favourites, so callers can check
     * its size directly.
     */
    private List<CategoryItemViewModel> getFavouriteCategories() throws SQLException{
        List<RssCategory> rssCategories = getDBHelper().getOnlyFavouriteCategories();
        List<CategoryItemViewModel> categoryItemViewModelList = new ArrayList<>();
        if (rssCategories != null && rssCategories.size() > 0) {
            for (RssCategory rssCategory : rssCategories) {
                categoryItemViewModelList.add(new CategoryItemViewModel(this, rssCategory));
            }
        }
        return categoryItemViewModelList;
    }

    /**
     * Opens the helper on first use and reuses it afterwards.
     */
    private DatabaseHelper getDBHelper() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(this);
        }
        return dbHelper;
    }
}
