/*
 * Lets the user mark categories of every source as favourites in an expandable list grouped by
 * source. onCreate loads all stored categories. If there are none, or the read fails, it seeds the
 * database from each source's resource arrays with the favourite flag off. It then groups the
 * categories by source in list order. Taps toggle the flag on the in-memory RssCategory objects
 * only; onBackPressed, which the up arrow also reaches, writes every category back before leaving.
 * The database helper is opened lazily and closed in onDestroy.
 */
package com.welrevan.news.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrevan.news.AppHelper;
import com.welrevan.news.ZqcNewsApplication;
import com.welrevan.news.model.DatabaseHelper;
import com.welrevan.news.model.RssCategory;
import com.welrevan.news.my.R;
import com.welrevan.news.util.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

public class FavouriteCategoryListActivity extends AppCompatActivity {

    /**
     * Shared by loading, saving and onDestroy; getDBHelper creates it on first use.
     */
    private DatabaseHelper dbHelper;

    /**
     * Filled during onCreate through the data component; used only when seeding the database from
     * resources.
     */
    @Inject
    protected AppHelper appHelper;

    ExpandableListView expandableListView;
    /**
     * Stays null when building the map hit a database error; the click listener and onBackPressed
     * both check for that.
     */
    private FavouriteCategoryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_ZQC_News);
        setContentView(R.layout.activity_list_fav_category);

        ((ZqcNewsApplication) getApplication()).getDataComponent().inject(this);

        Utils.initializeToolBar(this);
        getSupportActionBar().setTitle(R.string.favourites);

        expandableListView = (ExpandableListView) findViewById(R.id.list);

        // Source names in display order; they key both the resource lookup and the stored
        // categories.
        final String[] sources = getResources().getStringArray(R.array.source_list);

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                boolean isValidClick = false;
                // Before the adapter exists, a click is reported as unhandled.
                if (adapter != null) {
                    final CheckedTextView checkedTextView = (CheckedTextView) v.findViewById(R.id.checked_cat_name);
                    final RssCategory rssCategory = adapter.getChild(groupPosition, childPosition);
                    // The checkbox mirrors the current flag, so the new flag is its opposite; the
                    // view is not toggled directly but redrawn from the model by
                    // notifyDataSetChanged.
                    if (!checkedTextView.isChecked()) {
                        rssCategory.setFav(true);
                    } else {
                        rssCategory.setFav(false);
                    }
                    isValidClick = true;
                    adapter.notifyDataSetChanged();
                }
                return isValidClick;
            }
        });

        // A failed read is treated like an empty table, so both lead to seeding.
        boolean dbNotInitialized = false;
        List<RssCategory> rssCategories = null;

        try {
            rssCategories = getDBHelper().getAllCategories();
        } catch (SQLException e) {
            Utils.debug(getClass(), "getFavouriteCategories", e.getMessage());
        }
        if (rssCategories == null || rssCategories.size() == 0) {
            dbNotInitialized = true;
        }

        // LinkedHashMap keeps insertion order, so groups appear in source_list order; the adapter
        // copies its keys into a list to index groups.
        final LinkedHashMap<String, List<RssCategory>> map = new LinkedHashMap<>();
        try {
            for (int j = 0; j < sources.length - 1; j++) {/* the last entry of source_list is left out */
                final String source = sources[j];
                List<RssCategory> categoryList = new ArrayList<>();
                if (dbNotInitialized) {//no data so populate db and create list
                    final int[] resources = appHelper.getCategoryResourcesFromSourceName(source);
                    String[] nameArray = getResources().getStringArray(resources[0]);
                    String[] urlArray = getResources().getStringArray(resources[1]);
                    int[] idArray = getResources().getIntArray(resources[2]);

                    // Each category is inserted as soon as it is built; an SQLException midway
                    // jumps to the catch below before any adapter is set.
                    for (int i = 0; i < nameArray.length; i++) {
                        RssCategory rssCategory = new RssCategory(nameArray[i], urlArray[i], idArray[i]);
                        rssCategory.setSource(source);
                        rssCategory.setFav(false);//default
                        getDBHelper().createRssCategory(rssCategory);
                        categoryList.add(rssCategory);
                    }
                } else {
                    // On later visits the stored rows, with their saved flags, are used instead of
                    // the resources.
                    categoryList = getDBHelper().getCategoriesBySourceName(source);
                }

                map.put(source, categoryList);

            }

            // Reached only after every source has loaded; otherwise adapter stays null and the
            // list shows nothing.
            adapter = new FavouriteCategoryListAdapter(map, this);
            expandableListView.setAdapter(adapter);
        } catch (SQLException e) {
            Utils.debug(getClass(), "writeCategory", e.getMessage());
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // The hint is shown on every open of this screen.
        Toast.makeText(this, R.string.fav_list_info, Toast.LENGTH_LONG).show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        //save states!
        try {

            // adapter is null if loading failed; then there is nothing to save.
            if (adapter != null) {
                // The map holds the same RssCategory objects the clicks changed, so saving them
                // writes the toggled flags; every category is updated, not only the changed ones.
                LinkedHashMap<String, List<RssCategory>> map = adapter.getMap();
                for (String source : map.keySet()) {
                    List<RssCategory> categories = map.get(source);
                    for (RssCategory category : categories) {
                        getDBHelper().updateRssCategory(category);
                    }
                }

                Toast.makeText(this, R.string.fav_list_saved, Toast.LENGTH_SHORT).show();
            }

        } catch (SQLException e) {
            // A failed update is printed and the screen still closes.
            e.printStackTrace();
        }

        // Called in every case, so the screen closes even when saving fails.
        super.onBackPressed();

    }

    /**
     * Presents the source-to-categories map with sources as groups and categories as children; a
     * group position indexes sourceList, then a child position indexes that source's list.
     */
    private class FavouriteCategoryListAdapter extends BaseExpandableListAdapter {

        private final LinkedHashMap<String, List<RssCategory>> map;
        private final List<String> sourceList;

        private final LayoutInflater inflater;

        public FavouriteCategoryListAdapter(LinkedHashMap<String, List<RssCategory>> map, Context context) {
            this.map = map;
            sourceList = new ArrayList<>(this.map.keySet());
            inflater = LayoutInflater.from(context);
        }

        public LinkedHashMap<String, List<RssCategory>> getMap() {
            return map;
        }

        public int getGroupCount() {
            return sourceList.size();
        }

        public int getChildrenCount(int groupPosition) {
            return map.get(sourceList.get(groupPosition)).size();
        }

        public String getGroup(int groupPosition) {
            return sourceList.get(groupPosition);
        }

        public RssCategory getChild(int groupPosition, int childPosition) {
            return map.get(sourceList.get(groupPosition)).get(childPosition);
        }

        /**
         * Ids are plain positions; they stay stable because this class never changes the map or
         * its lists after construction.
         */
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public boolean hasStableIds() {
            return true;
        }

        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_list_fav_category_group, null);
            }

            final TextView textView = (TextView) view.findViewById(R.id.cat_name);
            textView.setText(sourceList.get(groupPosition));
            return view;
        }

        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_list_fav_category, null);
            }

            final CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.checked_cat_name);
            final RssCategory rssCategory = getChild(groupPosition, childPosition);
            String categoryName = rssCategory.getName();
            checkedTextView.setText(categoryName);
            // Both branches are needed because a recycled convertView keeps the checked state of
            // the row it last showed.
            if (rssCategory.isFav()) {
                checkedTextView.setChecked(true);
            }else{
                checkedTextView.setChecked(false);
            }

            return view;
        }

        /**
         * Children must be selectable for the child click listener to fire.
         */
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }


    private DatabaseHelper getDBHelper() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(this);
        }
        return dbHelper;
    }

    /**
     * Closes the helper used for loading and saving; getDBHelper would open one here if none
     * exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDBHelper().close();
    }
}
