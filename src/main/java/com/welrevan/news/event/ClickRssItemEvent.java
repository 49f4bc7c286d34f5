/*
 * Event wrapping the clicked RssItem, fixed at construction and read back by subscribers.
 */
package com.welrevan.news.event;

import com.welrevan.news.model.RssItem;

public class ClickRssItemEvent {
    private RssItem rssItem;

    public ClickRssItemEvent(RssItem rssItem) {
        this.rssItem = rssItem;
    }

    public RssItem getRssItem() {
        return rssItem;
    }
}
