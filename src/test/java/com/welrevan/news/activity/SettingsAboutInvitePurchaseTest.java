/*
 * Robolectric tests that drive the app's screens through their menus. They check settings, the
 * About text, invitations, the remove-ads purchase, analytics logging and per-source scraping
 * settings. Each test opens activities with start, which records every controller so finish can
 * take them through pause, stop and destroy and clear the remove_ads ownership. Results that leave
 * nothing on screen are read back from Robolectric's captured log through logged. Navigation is
 * checked by taking the next started intent from an activity's shadow.
 */
package com.welrevan.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.welrevan.news.AppHelper;
import com.welrevan.news.model.RssItem;
import com.welrevan.news.my.R;
import com.welrevan.news.my.SourceListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutInvitePurchaseTest {
    /**
     * Filled by start and emptied of meaning only by finish, so every activity a test opens is
     * torn down even when an assertion fails part way.
     */
    final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @After
    public void finish() {
        // The owned set behind IInAppBillingService.Stub is static, so an item marked owned by one
        // test would otherwise still be owned in the next.
        IInAppBillingService.Stub.setOwned("remove_ads", false);
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() carries the activity through create, start and resume and makes it visible, so
        // menus and views are ready when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Runs tasks the activity posted to the main looper during start-up, so their effects are
        // in place before the test looks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Carries the four extras RssListActivity is started with; every call gives category id 201
     * and only the feed address varies.
     */
    static Intent category(String feedUrl) {
        return new Intent().putExtra("SOURCE_NAME", "星洲日報").putExtra("CATEGORY_NAME", "全國")
                .putExtra("FEED_URL", feedUrl).putExtra("CATEGORY_ID", 201);
    }

    /**
     * Substring match over every entry logged under the tag since the test began; an empty log
     * gives false.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bothSettingsItemsOpenTheSettingsWhoseChoicesTheScreensFollow() {
        SourceListActivity home = start(SourceListActivity.class, null);
        // getNextStartedActivity removes the intent it returns, so each pass checks the activity
        // started by its own menu item.
        for (int id : new int[] {R.id.preference, R.id.action_bar_settings}) {
            shadowOf(home).clickMenuItem(id);
            assertEquals(NewsPreferenceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        NewsPreferenceActivity settings = start(NewsPreferenceActivity.class, null);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.preference_content);
        assertEquals(3, fragment.getPreferenceScreen().getPreferenceCount());
        ((ListPreference) fragment.findPreference("background")).setValue("2");
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());

        AboutActivity next = start(AboutActivity.class, null);
        assertEquals(Configuration.UI_MODE_NIGHT_YES, next.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void aboutShowsNameVersionTextAndLinks() {
        AboutActivity about = start(AboutActivity.class, null);
        TextView text = (TextView) about.findViewById(R.id.about_text);
        // Only the first 20 characters of the about string are compared, after the name, the
        // version and a blank line.
        assertTrue(text.getText().toString().startsWith("MY Chinese News 3.9.2\n\n" + about.getString(R.string.about_text).substring(0, 20)));
        Spanned spanned = (Spanned) text.getText();
        URLSpan[] mail = spanned.getSpans(0, spanned.length(), URLSpan.class);
        assertEquals("mailto:feedback@example.com", mail[0].getURL());
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // A URLSpan is also a ClickableSpan, so both spans come back here; whichever of the first
        // two is not the mail link is taken as the rate link.
        ClickableSpan rate = spans[0] instanceof URLSpan ? spans[1] : spans[0];
        assertEquals(about.getString(R.string.rate), spanned.subSequence(spanned.getSpanStart(rate), spanned.getSpanEnd(rate)).toString());
        rate.onClick(text);
        // The market intent is read from the application's shadow, not the activity's.
        Intent market = shadowOf(about.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.welrevan.news.my", market.getDataString());
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void inviteStartsTheInviteScreenAndLogsEitherOutcome() {
        SourceListActivity home = start(SourceListActivity.class, null);
        shadowOf(home).clickMenuItem(R.id.invite);
        ShadowActivity.IntentForResult invite = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(123, invite.requestCode);
        assertEquals(home.getString(R.string.invitation_title), invite.intent.getStringExtra("title"));
        assertEquals(home.getString(R.string.invitation_message), invite.intent.getStringExtra("message"));
        assertEquals(home.getString(R.string.invitation_cta), invite.intent.getStringExtra("callToActionText"));

        // Both outcomes are sent to the same activity; logged searches the whole log, so the
        // second check also passes with the first entry still there.
        shadowOf(home).receiveResult(invite.intent, Activity.RESULT_OK, new Intent().putExtra("invitationIds", new String[] {"a"}));
        assertTrue(logged("FirebaseAnalytics", "share Bundle[{value=invite sent}]"));
        shadowOf(home).receiveResult(invite.intent, Activity.RESULT_CANCELED, null);
        assertTrue(logged("FirebaseAnalytics", "share Bundle[{value=invite not sent}]"));
    }

    static Toolbar toolbar(Activity activity) {
        return (Toolbar) activity.findViewById(R.id.my_toolbar);
    }

    /**
     * The billing service reports billing supported, so setup succeeds, but a buy request for an
     * item that isn't owned returns response code 3. The purchase therefore fails and the ad and
     * the menu item remain.
     */
    @Test
    public void removeAdsStaysUnpaidSoTheAdPlaceholderAndTheItemStay() {
        RssListActivity list = start(RssListActivity.class, category("http://localhost:1/feed"));
        TextView ad = (TextView) list.findViewById(R.id.ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Ad", ad.getText().toString());
        assertTrue(list.isIabSetupSuccess);
        shadowOf(list).clickMenuItem(R.id.action_bar_remove_ads);
        // Lets the purchase flow's posted work finish before the unpaid state is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(list.isUnlockPurchased);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(toolbar(list).getMenu().findItem(R.id.action_bar_remove_ads).isVisible());

        SourceListActivity home = start(SourceListActivity.class, null);
        shadowOf(home).clickMenuItem(R.id.action_bar_remove_ads);
        assertFalse(home.isUnlockPurchased);
    }

    @Test
    public void anOwnedItemRemovesTheAdAndTheMenuItem() {
        // Set before start, so getPurchases already lists the item when the activity first asks
        // for purchases; finish clears it again.
        IInAppBillingService.Stub.setOwned("remove_ads", true);
        RssListActivity list = start(RssListActivity.class, category("http://localhost:1/feed"));
        assertEquals(View.GONE, list.findViewById(R.id.ad).getVisibility());
        assertFalse(toolbar(list).getMenu().findItem(R.id.action_bar_remove_ads).isVisible());
    }

    @Test
    public void startsAndScreensAreLoggedThroughTheStandIns() {
        // Checked before this test opens any activity, so the entry has to come from application
        // start-up.
        assertTrue(logged("Fabric", "started Crashlytics"));
        start(SourceListActivity.class, null);
        assertTrue(logged("FirebaseAnalytics", "item_name=class com.welrevan.news.my.SourceListActivity"));
        start(CategoryListActivity.class, new Intent().putExtra("SOURCE_NAME", "星洲日報"));
        assertTrue(logged("Answers", "News source: 星洲日報"));
        start(RssListActivity.class, category("http://localhost:1/feed"));
        assertTrue(logged("Answers", "News category: 星洲日報->全國"));
    }

    @Test
    public void selectorsAndPrefixesComeFromTheRemoteConfigDefaults() {
        // The helper is taken from a running activity so that it holds the defaults loaded during
        // that activity's start.
        AppHelper helper = start(CategoryListActivity.class, new Intent().putExtra("SOURCE_NAME", "星洲日報")).appHelper;
        assertArrayEquals(new String[] {"div.content p", "div.images-slider img"}, helper.getSelectorsFromSourceName("星洲日報"));
        // A source with no image selector gives null as the second element.
        assertArrayEquals(new String[] {"p", null}, helper.getSelectorsFromSourceName("華僑日報(沙巴)"));
        assertEquals("http://www.enanyang.my", helper.getImageURLPrefixFromSourceName("南洋商报"));
        assertEquals("", helper.getImageURLPrefixFromSourceName("星洲日報"));
    }
}
