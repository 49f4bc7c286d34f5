/*
 * Robolectric tests of RssListActivity, each backed by its own MockWebServer that serves a feed, a
 * non-feed page, article pages, a page without content and 404s. Each test opens the activity with
 * an intent naming the source, category, feed address and category id, then waits for the
 * pull-to-refresh spinner to stop. It then checks the list, the database through DatabaseHelper,
 * the article pager and the toolbar menu. Background work is awaited with waitFor, which idles the
 * main looper until a condition holds. Every opened controller is kept so teardown can destroy it
 * before the server shuts down.
 */
package com.welrevan.news.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrevan.news.model.DatabaseHelper;
import com.welrevan.news.model.RssItem;
import com.welrevan.news.my.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A category's RSS list and its articles, with feeds and pages served by a MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public class RssListActivityTest {
    /**
     * The source name used by most tests; the convert test expects the script-conversion action to
     * be shown for it.
     */
    static final String SINCHEW = "星洲日報";
    final MockWebServer server = new MockWebServer();
    final List<ActivityController<RssListActivity>> controllers = new ArrayList<>();
    /**
     * Reads the same database the activity writes, so tests can check what was stored.
     */
    final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    /** Items of the feed, served as RSS 2.0; the last one has no link. */
    volatile String feedItems;

    @Before
    public void serve() throws Exception {
        // The token IMG is swapped for the server's image address in each feed response, and LINK
        // is swapped for the server's base address in open. The port is known only after the
        // server has started.
        feedItems = item("第一則新聞", "/a1", "<![CDATA[<img src=\"" + "IMG" + "\"/>簡短內容]]>")
                + item("第二則新聞", "/a2", "plain") + "<item><title>沒有連結</title></item>";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.equals("/feed")) {
                    // The feed's headers arrive 100 ms late.
                    return new MockResponse().setHeadersDelay(100, java.util.concurrent.TimeUnit.MILLISECONDS)
                            .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>t</title>"
                            + "<link>" + server.url("/") + "</link><description>d</description>"
                            + feedItems.replace("IMG", server.url("/img1.jpg").toString()) + "</channel></rss>");
                } else if (path.equals("/broken")) {
                    return new MockResponse().setBody("<html>not a feed");
                } else if (path.startsWith("/a")) {
                    // Article pages put the text in div.content and an image in div.images-slider;
                    // the path is echoed into both, so /a2 yields the text 全文/a2 and the image
                    // /img/a2.jpg.
                    return new MockResponse().setBody("<html><body><div class=\"content\"><p>全文" + path
                            + "</p></div><div class=\"images-slider\"><img src=\"" + server.url("/img" + path + ".jpg") + "\"></div></body></html>");
                } else if (path.equals("/nothing")) {
                    // A page with neither block; opening it must leave the item with error code
                    // -2.
                    return new MockResponse().setBody("<html><body><div>別的</div></body></html>");
                }
                // Any other path, such as /missing or /gone, answers 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        server.start();
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<RssListActivity> controller : controllers) {
            // Takes every opened activity through pause, stop and destroy before the server it
            // talks to is shut down.
            controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    static String item(String title, String path, String description) {
        // Builds one RSS item element. LINK stays in the link until open replaces it, so the path
        // /a1 becomes the server's base address followed by /a1.
        return "<item><title>" + title + "</title><link>LINK" + path + "</link><description>" + description + "</description></item>";
    }

    RssListActivity open(String source, String feedPath, int categoryId) {
        // Dropping the trailing slash keeps the base plus "/a1" to a single slash. Once replaced,
        // LINK is gone, so later opens change nothing unless a test has assigned new items.
        feedItems = feedItems.replace("LINK", server.url("").toString().replaceAll("/$", ""));
        Intent intent = new Intent().putExtra("SOURCE_NAME", source).putExtra("CATEGORY_NAME", "全國")
                .putExtra("FEED_URL", server.url(feedPath).toString()).putExtra("CATEGORY_ID", categoryId);
        // setup takes the activity through create, start, resume and visible.
        ActivityController<RssListActivity> controller = Robolectric.buildActivity(RssListActivity.class, intent).setup();
        controllers.add(controller);
        final RssListActivity activity = controller.get();
        // The spinner stops whether the load succeeded or ended in the error message, so open
        // returns in both cases.
        waitFor(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.pull_to_refresh_layout)).isRefreshing());
        return activity;
    }

    static void waitFor(Callable<Boolean> condition) {
        // Gives up after ten seconds and lets the following assertions fail; the do-while checks
        // the condition at least once.
        long end = System.currentTimeMillis() + 10000;
        try {
            do {
                // Idles before and after a short sleep, so results posted from background threads
                // during the sleep also run before the condition is checked.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            } while (!condition.call() && System.currentTimeMillis() < end);
        } catch (Exception e) {
            // Wraps anything the condition throws, so a test fails with it without declaring
            // checked exceptions.
            throw new AssertionError(e);
        }
    }

    static RecyclerView list(RssListActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.list);
    }

    static TextView row(RssListActivity activity, int position, int viewIndex) {
        // Each list child wraps a ViewGroup holding the row's views; viewIndex 0 is the title, and
        // the tests expect index 1 to hold a non-empty text.
        ViewGroup row = (ViewGroup) ((ViewGroup) list(activity).getChildAt(position)).getChildAt(0);
        return (TextView) row.getChildAt(viewIndex);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The pager page that shows the given title. */
    static View page(RssListActivity activity, String title) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.news_title_gallery);
        // Only pages the ViewPager has created are searched, so the title must belong to the
        // current page or one next to it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.news_title).equals(title)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** Taps list row i and waits until the shown article has its content or an error mark. */
    static RssItem openArticle(final RssListActivity activity, int i) {
        ((ViewGroup) list(activity).getChildAt(i)).getChildAt(0).performClick();
        // The adapter's item is polled: content or a non-zero code ends the wait, so both
        // successful and failed pages return here.
        final RssItem item = activity.getListAdapter().getRssItems().get(i);
        waitFor(() -> item.getContent() != null || item.getCode() != 0);
        return item;
    }

    static Menu menu(RssListActivity activity) {
        return ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu();
    }

    static void refresh(RssListActivity activity) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener, so the private field is
        // read and onRefresh is called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.pull_to_refresh_layout))).onRefresh();
    }

    @Test
    public void readingACategoryListsStoresAndStampsItsItems() throws Exception {
        // The default feed has two linked items plus one without a link; only the two linked ones
        // are listed.
        RssListActivity activity = open(SINCHEW, "/feed", 201);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("第一則新聞", row(activity, 0, 0).getText().toString());
        assertFalse(row(activity, 0, 1).getText().toString().isEmpty());
        assertEquals("全國", text(activity.findViewById(android.R.id.content), R.id.rss_name));
        // The header shows the stamp as "Last update: " followed by a three-letter day name.
        assertTrue(text(activity.findViewById(android.R.id.content), R.id.rss_update).matches("Last update: \\w{3}, .*"));

        List<RssItem> stored = db.getRssItemList(201);
        assertEquals(2, stored.size());
        // The stored order is not assumed, so the item with the image is picked by its title.
        RssItem withImage = stored.get(1).getTitle().equals("第一則新聞") ? stored.get(1) : stored.get(0);
        assertEquals(server.url("/img1.jpg").toString(), withImage.getImageUrl());
        assertEquals("簡短內容", withImage.getContent().trim());
        // The item whose description is plain text is stored without content.
        assertNull((withImage == stored.get(0) ? stored.get(1) : stored.get(0)).getContent());
        assertTrue(db.getCategoryUpdateDate(201).getUpdateDate() != null);

        // An update date that can't be read still lets the items be listed, without a crash.
        db.getWritableDatabase().execSQL("DROP TABLE rsscategoryupdatedate");
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Uncaught exceptions on the test thread are collected instead of ending the test, so a
        // crash shows up in the count.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        RssListActivity withoutDate = open(SINCHEW, "/feed", 205);
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        assertEquals(2, list(withoutDate).getAdapter().getItemCount());
        assertEquals(0, crashes.size());
    }

    @Test
    public void refreshFollowsTheThirtyMinuteRuleAndPrependsOnlyNewItems() throws Exception {
        open(SINCHEW, "/feed", 201);
        // Closing the first activity leaves its two items and its update date stored for the
        // reopen.
        controllers.remove(0).pause().stop().destroy();
        assertEquals(1, server.getRequestCount());

        // Reopening shows the stored items first, then prepends only what the feed has new.
        feedItems = item("第三則新聞", "/a3", "new") + feedItems;
        RssListActivity activity = open(SINCHEW, "/feed", 201);
        // Three rows, not five: the two known stories are not added again.
        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals("第三則新聞", row(activity, 0, 0).getText().toString());
        assertEquals(3, db.getRssItemList(201).size());
        // The snackbar counts only the prepended items.
        assertEquals("1 new stories", text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        int requests = server.getRequestCount();

        // Within 30 minutes of the last read a pull fetches nothing and keeps the date.
        Field field = RssListActivity.class.getDeclaredField("updateDate");
        field.setAccessible(true);
        com.welrevan.news.model.RssCategoryUpdateDate updateDate = (com.welrevan.news.model.RssCategoryUpdateDate) field.get(activity);
        // 29 minutes ago is inside the 30-minute window, so the pull must not reach the server and
        // must leave the date as set.
        Date lastRead = new Date(System.currentTimeMillis() - 29 * 60 * 1000);
        updateDate.setUpdateDate(lastRead);
        refresh(activity);
        waitFor(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.pull_to_refresh_layout)).isRefreshing());
        assertEquals(requests, server.getRequestCount());
        assertEquals(lastRead, updateDate.getUpdateDate());

        // After 30 minutes it fetches again.
        updateDate.setUpdateDate(new Date(System.currentTimeMillis() - 31 * 60 * 1000));
        refresh(activity);
        waitFor(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.pull_to_refresh_layout)).isRefreshing());
        assertEquals(requests + 1, server.getRequestCount());
        assertEquals(3, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void unreachableOrBrokenFeedShowsTheNetworkErrorAndStoresNothing() throws Exception {
        // /missing answers 404 and /broken answers HTML that is not RSS; both must end in the
        // network error text with nothing stored.
        for (String path : new String[] {"/missing", "/broken"}) {
            RssListActivity activity = open(SINCHEW, path, 203);
            View message = activity.findViewById(R.id.msg);
            assertEquals(View.VISIBLE, message.getVisibility());
            assertEquals(activity.getString(R.string.network_error), ((TextView) message).getText().toString());
            assertEquals(0, db.getRssItemList(203).size());
            // The category was never read, so its update date object carries a null date.
            assertNull(db.getCategoryUpdateDate(203).getUpdateDate());
        }
    }

    @Test
    public void tappingAnItemOpensItsScrapedArticleMarksItVisitedAndBackReturnsToIt() throws Exception {
        // Three linked items, so the tapped middle item has a page on each side.
        feedItems = item("第一則新聞", "/a1", "x") + item("第二則新聞", "/a2", "y") + item("第三則新聞", "/a3", "z");
        final RssListActivity activity = open(SINCHEW, "/feed", 201);
        // Article actions stay hidden while the list is showing.
        assertFalse(menu(activity).findItem(R.id.text_size).isVisible());
        final RssItem item = openArticle(activity, 1);
        assertTrue(activity.isInNewsPagerView());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.news_title_gallery)).getCurrentItem());
        // Tags are stripped before comparing, because the content keeps the page's markup.
        assertEquals("全文/a2", item.getContent().replaceAll("<[^>]+>", "").trim());
        assertEquals(server.url("/img/a2.jpg").toString(), item.getImageUrl());
        View page = page(activity, "第二則新聞");
        assertEquals("全文/a2", text(page, R.id.news_content).trim());
        assertEquals(View.VISIBLE, page.findViewById(R.id.news_image).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progress_indicator).getVisibility());
        assertTrue(item.isVisited());
        // The stored copy is polled because it may be written after the tap returns.
        waitFor(() -> db.getRssItemList(201).get(1).isVisited());
        // the pages either side are fetched too, and not marked visited
        for (int i : new int[] {0, 2}) {
            RssItem neighbour = activity.getListAdapter().getRssItems().get(i);
            waitFor(() -> neighbour.getContent() != null);
            assertEquals("全文/a" + (i + 1), neighbour.getContent().replaceAll("<[^>]+>", "").trim());
            assertFalse(neighbour.isVisited());
        }

        activity.onBackPressed();
        waitFor(() -> !activity.isInNewsPagerView());
        // After back, the visited row uses text_color_visited and an unvisited row keeps
        // text_color.
        assertEquals(activity.getResources().getColor(R.color.text_color_visited), row(activity, 1, 0).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.text_color), row(activity, 0, 0).getCurrentTextColor());

        // Opening another article leaves one page listener on the pager.
        openArticle(activity, 2);
        // ViewPager's listener list is private, so reflection is used to count the listeners.
        Field listeners = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        listeners.setAccessible(true);
        assertEquals(1, ((List<?>) listeners.get(activity.findViewById(R.id.news_title_gallery))).size());
    }

    @Test
    public void articlePagesShowTheNetworkErrorOrTheContentError() throws Exception {
        // /gone answers 404 and /nothing has no content block, giving the codes -1 and -2
        // documented on RssItem.
        feedItems = item("壞連結", "/gone", "x") + item("無內容", "/nothing", "y");
        RssListActivity activity = open(SINCHEW, "/feed", 204);
        RssItem broken = openArticle(activity, 0);
        assertEquals(-1, broken.getCode());
        assertEquals(activity.getString(R.string.network_error), text(page(activity, "壞連結"), R.id.news_content));
        // Back returns to the list so the next row can be tapped.
        activity.onBackPressed();
        RssItem empty = openArticle(activity, 1);
        assertEquals(-2, empty.getCode());
        assertEquals(activity.getString(R.string.content_error), text(page(activity, "無內容"), R.id.news_content));
    }

    @Test
    public void articleMenuSizesTextOpensTheBrowserAndShares() throws Exception {
        RssListActivity activity = open(SINCHEW, "/feed", 201);
        RssItem item = openArticle(activity, 0);
        Menu menu = menu(activity);
        assertTrue(menu.findItem(R.id.text_size).isVisible());
        assertTrue(menu.findItem(R.id.view_in_browser).isVisible());
        assertTrue(menu.findItem(R.id.action).isVisible());

        shadowOf(activity).clickMenuItem(R.id.text_size);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 of the size list must store "18" under TEXT_SIZE_STRING.
        dialog.getListView().performItemClick(null, 2, 2);
        // A condition that is already true runs just one idle, sleep and idle pass, letting the
        // posted changes apply.
        waitFor(() -> true);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("18", preferences.getString("TEXT_SIZE_STRING", null));
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        // Text size is reported in pixels, so 18 sp is compared as 18 times the scaled density; at
        // a density of 1.0 that is 18 px.
        assertEquals(18 * density, ((TextView) page(activity, "第一則新聞").findViewById(R.id.news_content)).getTextSize(), 0.01);

        shadowOf(activity).clickMenuItem(R.id.view_in_browser);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent uses the item's own link as its data.
        assertEquals(item.getLink(), browser.getDataString());

        shadowOf(activity).clickMenuItem(R.id.action);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser and carries the title as subject and the link
        // as text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("第一則新聞", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(item.getLink(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void convertSwitchesATraditionalPaperToSimplifiedAndBack() throws Exception {
        RssListActivity activity = open(SINCHEW, "/feed", 201);
        Menu menu = menu(activity);
        assertTrue(menu.findItem(R.id.action_bar_convert).isVisible());
        // Converting turns titles into simplified script (第一則新聞 becomes 第一则新闻) in both the list
        // and the pager, and renames the action to show_original.
        shadowOf(activity).clickMenuItem(R.id.action_bar_convert);
        waitFor(() -> true);
        assertEquals("第一则新闻", row(activity, 0, 0).getText().toString());
        assertEquals(activity.getString(R.string.show_original), menu(activity).findItem(R.id.action_bar_convert).getTitle());
        openArticle(activity, 0);
        assertEquals("第一则新闻", text(page(activity, "第一则新闻"), R.id.news_title));
        assertEquals("简短内容", text(page(activity, "第一则新闻"), R.id.news_content).trim());

        // Converting again restores the original titles in the pager and, after back, in the list.
        shadowOf(activity).clickMenuItem(R.id.action_bar_convert);
        waitFor(() -> true);
        assertEquals("第一則新聞", text(page(activity, "第一則新聞"), R.id.news_title));
        activity.onBackPressed();
        waitFor(() -> true);
        assertEquals("第一則新聞", row(activity, 0, 0).getText().toString());

        // The second source, written in simplified script, gets no convert action.
        RssListActivity simplified = open("光华日报", "/feed", 101);
        assertFalse(menu(simplified).findItem(R.id.action_bar_convert).isVisible());
    }

    @Test
    public void settingsTurnImagesOffAndSizeTheArticleText() throws Exception {
        NewsPreferenceActivity settings = Robolectric.setupActivity(NewsPreferenceActivity.class);
        android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment)
                settings.getFragmentManager().findFragmentById(R.id.preference_content);
        ((android.preference.CheckBoxPreference) fragment.findPreference("DOWNLOAD_IMAGE")).setChecked(false);
        ((android.preference.ListPreference) fragment.findPreference("TEXT_SIZE_STRING")).setValue("13");

        feedItems = item("第一則新聞", "/a1", "x");
        RssListActivity activity = open(SINCHEW, "/feed", 201);
        openArticle(activity, 0);
        View page = page(activity, "第一則新聞");
        assertEquals(View.GONE, page.findViewById(R.id.news_image).getVisibility());
        assertEquals(13 * activity.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) page.findViewById(R.id.news_content)).getTextSize(), 0.01);
        waitFor(() -> true);
        // Two requests, the feed and one article page, show that the article's image was not
        // downloaded while images are off.
        assertEquals(2, server.getRequestCount());
    }
}
