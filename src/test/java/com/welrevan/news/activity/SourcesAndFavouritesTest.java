/*
 * Robolectric tests of the path from the source list to a category list to an RSS list. They also
 * cover the first-start change log, the favourites editor and the favourites page that reads its
 * saved choices. Screens are chained by taking the intent an activity started and opening the
 * expected next activity with it. The favourites tests check the app's database directly through
 * DatabaseHelper to see what the editor saved. Activities opened here are not torn down after a
 * test.
 */
package com.welrevan.news.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welrevan.news.model.DatabaseHelper;
import com.welrevan.news.model.RssCategory;
import com.welrevan.news.my.R;
import com.welrevan.news.my.SourceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SourcesAndFavouritesTest {
    /**
     * Read once from the app's resources; its last entry is the source name that opens the
     * favourites page.
     */
    private static final String[] SOURCES = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.source_list);

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Asserts which activity was started and returns the intent, so the caller can open that
     * activity with the same extras.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps row i of the list; the MaterialRippleLayout hands its click listener to its child. */
    private static void tapRow(Activity activity, int i) {
        // getChildAt counts laid-out rows, so the index only matches an adapter position while all
        // rows fit on screen.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        ((ViewGroup) list.getChildAt(i)).getChildAt(0).performClick();
    }

    private static String rowText(Activity activity, int i) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        return ((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString();
    }

    /**
     * Passing the last source name as SOURCE_NAME makes CategoryListActivity show saved favourites
     * rather than a source's categories.
     */
    private static Intent favouritesPage() {
        return new Intent().putExtra("SOURCE_NAME", SOURCES[SOURCES.length - 1]);
    }

    @Test
    public void sourceRowOpensItsCategoriesAndACategoryOpensItsRssList() {
        SourceListActivity sources = start(SourceListActivity.class, null);
        assertEquals("光华日报", rowText(sources, 0));
        // Row 1 is 星洲日報; its category list has two rows, and row 1 there, 國際, carries feed address
        // and category id 202.
        tapRow(sources, 1);
        CategoryListActivity categories = start(CategoryListActivity.class, next(sources, CategoryListActivity.class));
        assertEquals("星洲日報", ((Toolbar) categories.findViewById(R.id.my_toolbar)).getTitle());
        assertEquals(2, ((RecyclerView) categories.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals("國際", rowText(categories, 1));

        tapRow(categories, 1);
        Intent rss = next(categories, RssListActivity.class);
        assertEquals("星洲日報", rss.getStringExtra("SOURCE_NAME"));
        assertEquals("國際", rss.getStringExtra("CATEGORY_NAME"));
        assertEquals("https://www.sinchew.com.my/category/international/feed/", rss.getStringExtra("FEED_URL"));
        assertEquals(202, rss.getIntExtra("CATEGORY_ID", 0));
    }

    @Test
    public void changeLogShowsOnlyOnTheFirstStartOfTheVersion() {
        // Whether the change log was shown persists between starts within one test, so the second
        // start adds no dialog and the count stays at 1.
        start(SourceListActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.changelog_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        start(SourceListActivity.class, null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void favouritesEditorSeedsTogglesAndSavesOnBack() throws Exception {
        FavouriteCategoryListActivity editor = start(FavouriteCategoryListActivity.class, null);
        ExpandableListView list = (ExpandableListView) editor.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Eight sources form the groups and 16 categories are seeded with none marked favourite.
        assertEquals(8, adapter.getGroupCount());
        assertEquals("光华日报", adapter.getGroup(0));
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        List<RssCategory> all = db.getAllCategories();
        assertEquals(16, all.size());
        assertEquals(0, db.getOnlyFavouriteCategories().size());

        // The child view is built before the click because performItemClick needs one, and the
        // group is expanded so the child has a flat position.
        View child = adapter.getChildView(1, 0, false, null, list);
        list.expandGroup(1);
        list.performItemClick(child, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        // A fresh view from the adapter shows the toggled state is held by the adapter, while the
        // database is still untouched until back is pressed.
        CheckedTextView redrawn = (CheckedTextView) adapter.getChildView(1, 0, false, null, list);
        assertTrue(redrawn.isChecked());
        assertEquals(0, db.getOnlyFavouriteCategories().size());

        // Back is what writes the choices, shows the saved toast and leaves exactly one favourite,
        // 全國, without adding categories.
        editor.onBackPressed();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fav_list_saved), ShadowToast.getTextOfLatestToast());
        List<RssCategory> favourites = db.getOnlyFavouriteCategories();
        assertEquals(1, favourites.size());
        assertEquals("全國", favourites.get(0).getName());
        assertEquals(16, db.getAllCategories().size());

        FavouriteCategoryListActivity reopened = start(FavouriteCategoryListActivity.class, null);
        ExpandableListView list2 = (ExpandableListView) reopened.findViewById(R.id.list);
        assertTrue(((CheckedTextView) list2.getExpandableListAdapter().getChildView(1, 0, false, null, list2)).isChecked());
        assertFalse(((CheckedTextView) list2.getExpandableListAdapter().getChildView(1, 1, false, null, list2)).isChecked());
        // Reopening reads the saved choice back and still keeps 16 categories, so seeding happens
        // only when the table is empty.
        assertEquals(16, db.getAllCategories().size());

        // With the categories unreadable the editor lists nothing and back still leaves it.
        db.getWritableDatabase().execSQL("DROP TABLE rsscategory");
        // With the category table dropped, start and back must still complete without throwing.
        FavouriteCategoryListActivity broken = start(FavouriteCategoryListActivity.class, null);
        broken.onBackPressed();
        assertTrue(broken.isFinishing());
    }

    @Test
    public void favouritesPageWithoutFavouritesOffersTheEditor() {
        CategoryListActivity page = start(CategoryListActivity.class, favouritesPage());
        View button = page.findViewById(R.id.btn_edit_fav_list);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.list).getVisibility());
        button.performClick();
        next(page, FavouriteCategoryListActivity.class);
        // clickMenuItem returns true only when the menu item was handled; the menu item and the
        // button both open the editor.
        assertTrue(shadowOf(page).clickMenuItem(R.id.text_edit_fav_list));
        next(page, FavouriteCategoryListActivity.class);
    }

    @Test
    public void favouritesPageListsTheSavedFavouritesAndOpensTheirRssList() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        RssCategory favourite = new RssCategory("國內", "https://www.chinapress.com.my/category/nation/feed/", 501);
        favourite.setSource("中國報");
        favourite.setFav(true);
        // One favourite and one non-favourite of the same source are written directly, so the page
        // must filter on the favourite flag.
        db.createRssCategory(favourite);
        RssCategory other = new RssCategory("國際", "https://www.chinapress.com.my/category/international/feed/", 502);
        other.setSource("中國報");
        db.createRssCategory(other);

        CategoryListActivity page = start(CategoryListActivity.class, favouritesPage());
        // With a favourite saved, the edit button is hidden and the list has a single row, which
        // carries the favourite's source and id 501.
        assertEquals(View.GONE, page.findViewById(R.id.btn_edit_fav_list).getVisibility());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.list)).getAdapter().getItemCount());
        tapRow(page, 0);
        Intent rss = next(page, RssListActivity.class);
        assertEquals("中國報", rss.getStringExtra("SOURCE_NAME"));
        assertEquals(501, rss.getIntExtra("CATEGORY_ID", 0));
    }
}
