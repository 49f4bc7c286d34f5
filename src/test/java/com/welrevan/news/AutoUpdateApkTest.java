/*
 * Serves the update file from a MockWebServer on a fixed port and checks AutoUpdateApk through
 * Robolectric's notification shadow. The first request, made without the test building a checker,
 * is answered with a newer version and must post one notification. The test then swaps the shared
 * answer and builds a new checker each for an equal, an older, an empty and a failed answer.
 * Because each check runs on its own thread, results are polled rather than read at once.
 */
package com.welrevan.news;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check against a server at the update address, started before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateApkTest {
    static final MockWebServer server = new MockWebServer();
    /**
     * volatile because the server's dispatcher thread reads this answer while the test thread
     * replaces it.
     */
    static volatile MockResponse answer = new MockResponse().setBody("393\nhttp://localhost/news-3.9.3.apk\n");

    @BeforeClass
    public static void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer;
            }
        });
        server.start(8765); // the port of R.string.update_url

    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    /** The notifications once the check has had the given number of answers and time to post. */
    static List<Notification> notificationsAfterCheck(Application app, int requests, boolean posted) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long end = System.currentTimeMillis() + 10000;
        // Waits until the server has seen the expected number of requests and, when a notification
        // is expected, until one appears. It gives up after ten seconds and leaves the assertions
        // to report the failure.
        while ((server.getRequestCount() < requests || posted && shadowOf(manager).getAllNotifications().isEmpty())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // When no notification should appear there is nothing to wait for, so a fixed second gives
        // a late one time to show up before the list is read.
        Thread.sleep(posted ? 0 : 1000);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void onlyANewerVersionAtTheUpdateAddressPostsANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Notification> posted = notificationsAfterCheck(app, 1, true);
        assertEquals(1, posted.size());
        assertEquals("http://localhost/news-3.9.3.apk",
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getDataString());

        int requests = server.getRequestCount();
        // Version 392 must not post while 393 does; with the strict comparison this means the
        // installed code is exactly 392. The empty body and the 404 must not post either.
        for (MockResponse noUpdate : new MockResponse[] {new MockResponse().setBody("392\nhttp://localhost/same.apk"),
                new MockResponse().setBody("391\nhttp://localhost/older.apk"), new MockResponse().setBody(""),
                new MockResponse().setResponseCode(404)}) {
            ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            answer = noUpdate;
            // Each new instance makes exactly one request on its own thread, which is why the
            // expected count rises by one per round.
            new AutoUpdateApk(app);
            assertTrue(notificationsAfterCheck(app, ++requests, false).isEmpty());
        }
    }
}
