/*
 * Presents one RSS item to a bound row: its title, its formatted date and a text color that
 * changes once the item is visited. The title becomes Simplified Chinese only when the user's
 * conversion flag is on and the source is one of the Traditional ones. A click is posted to the
 * shared EventBus as a ClickRssItemEvent and is handled by whoever subscribes.
 */
package com.welrevan.news.viewModel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.welrevan.news.event.ClickRssItemEvent;
import com.welrevan.news.event.EventBus;
import com.welrevan.news.model.RssItem;
import com.welrevan.news.my.R;
import com.welrevan.news.util.Utils;

public class RssItemViewModel {
    private final RssItem rssItem;
    private final Context context;
    private final String sourceName;

    public RssItemViewModel(RssItem rssItem, Context context, String sourceName) {
        this.rssItem = rssItem;
        this.context = context;
        this.sourceName = sourceName;
    }

    public String getName() {
        String name;
        // isSourceTraditional runs only when the flag is on; if conversion returns null, the raw
        // title is used.
        if (Utils.getBooleanValue(context, "SHARED_PERF_CHN_CONVERT_SIMPLIFIED") && Utils.isSourceTraditional(context, sourceName)) {
            name = Utils.getSimplifiedChinese(rssItem.getTitle(), context);
            if (name == null) {
                name = rssItem.getTitle();
            }
        }
        else {
            name = rssItem.getTitle();
        }
        return name;
    }

    public String getPubDate() {
        return Utils.dateToString(rssItem.getCreationDate());
    }

    public ColorStateList getTextColorResId() {
        return rssItem.isVisited() ? ContextCompat.getColorStateList(context, R.color.text_color_visited) : ContextCompat.getColorStateList(context, R.color.text_color);
    }

    public RssItem getRssItem() {
        return rssItem;
    }
    
    public View.OnClickListener onClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getInstance().post(new ClickRssItemEvent(rssItem));
            }
        };
    }
}
