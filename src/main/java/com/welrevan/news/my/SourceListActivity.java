/*
 * Thin subclass of the shared source list activity; its onCreate only delegates to the parent.
 */
package com.welrevan.news.my;

import android.os.Bundle;

/**
 * Activity, 新闻来源
 */
public class SourceListActivity extends com.welrevan.news.activity.SourceListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
