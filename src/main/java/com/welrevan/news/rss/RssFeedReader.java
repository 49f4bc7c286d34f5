/*
 * Downloads a feed with OkHttp, parses it with the Earl parser and turns its entries into RssItem
 * objects tagged with a category id. getRssItems does the blocking fetch and hands the parsed Feed
 * to the static convertFeedToRssItem, which can also be called on an already parsed feed. Entries
 * without a link are dropped, and when a description begins with an img tag its first image
 * becomes the item's image URL.
 */
package com.welrevan.news.rss;

import android.text.Html;

import com.einmalfel.earl.EarlParser;
import com.einmalfel.earl.Feed;
import com.einmalfel.earl.Item;
import com.welrevan.news.Constants;
import com.welrevan.news.model.RssItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.zip.DataFormatException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.xmlpull.v1.XmlPullParserException;

public class RssFeedReader {

	private final String feedUrl;
	private final String encoding;
	private final int categoryId;

	public RssFeedReader(String encoding, String feedUrl, int categoryId) {
		this.encoding = encoding;
		this.feedUrl = feedUrl;
		this.categoryId = categoryId;

	}

	/**
	 * Makes a synchronous call, so on Android it has to run off the main thread; network failures
	 * surface as IOException.
	 */
	public List<RssItem> getRssItems() throws IOException, DataFormatException, XmlPullParserException {

		final OkHttpClient okHttpClient = new OkHttpClient();
		final Request getRequest = new Request.Builder().url(feedUrl).build();
		try (final Response response = okHttpClient.newCall(getRequest).execute()) {

			// The body stream is handed straight to the parser, which detects the feed format itself;
			// parse failures surface as the declared exceptions. The response is closed either way.
			final Feed feed = EarlParser.parseOrThrow(response.body().byteStream(), 0);
			return convertFeedToRssItem(feed, categoryId);
		}

	}

	/**
	 * Convert Feed object into a list of RssItem
	 */
	public static List<RssItem> convertFeedToRssItem(Feed feed, int categoryId) {
		final List<RssItem> rssItemList = new ArrayList<>();
		final int length = feed.getItems().size();
		// Taken once before the loop, so every item from this feed gets the same creation date,
		// not the entry's own date.
		Date creationDate = Calendar.getInstance().getTime();
		// Loop over the feed items
		for (int i = 0; i < length; i++) {
			final Item item = feed.getItems().get(i);
			String title;

			if (item.getTitle() != null) {
				title = item.getTitle();
			} else {
				title = Constants.EMPTY_STRING;
			}

			String link;

			if (item.getLink() != null) {
				link = item.getLink();
			} else {
				link = Constants.EMPTY_STRING;
			}

			String description;

			if (item.getDescription() != null) {
				description = item.getDescription();
			} else {
				description = Constants.EMPTY_STRING;
			}

			// A missing link was replaced by the Constants.EMPTY_STRING placeholder above, so
			// linkless entries are skipped here.
			if (!link.equals(Constants.EMPTY_STRING)) {
				RssItem rssItem = new RssItem(title, link, creationDate, categoryId);

				// For any other description the content stays unset; the pager then shows a
				// progress indicator and the page listener scrapes the link.
				if(description.startsWith("<img src")) {
					final Document doc = Jsoup.parse(description);
					final Elements images = doc.select("img");
					final String imageUrl = images.first().attributes().get("src");
					if(imageUrl != null && imageUrl.length() > 0){
						rssItem.setImageUrl(imageUrl);
					}
					// Removing the img elements keeps the image out of the text; Html.fromHtml
					// then reduces the rest to plain text.
					images.remove();
					rssItem.setContent(Html.fromHtml(doc.outerHtml()).toString());
				}
				rssItemList.add(rssItem);
			}
		}
		return rssItemList;
	}
}
