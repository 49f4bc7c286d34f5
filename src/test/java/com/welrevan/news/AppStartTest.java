/*
 * Robolectric check that the app runs under the application class the manifest declares and that
 * the source list screen shows nine sources.
 */
package com.welrevan.news;

import android.support.v7.widget.RecyclerView;

import com.welrevan.news.my.MYNewsApplication;
import com.welrevan.news.my.R;
import com.welrevan.news.my.SourceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsAsDeclaredAndListsTheNineSources() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MYNewsApplication);
        // setupActivity takes the activity through create, start, resume and visible, so its list
        // adapter is filled by the time it is read.
        SourceListActivity activity = Robolectric.setupActivity(SourceListActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        assertEquals(9, list.getAdapter().getItemCount());
    }
}
