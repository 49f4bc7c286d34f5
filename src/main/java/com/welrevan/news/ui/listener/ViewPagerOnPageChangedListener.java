/*
 * Loads article content lazily as the user swipes through NewsPagerAdapter pages. Each selection
 * loads the selected item and its two neighbours by scraping their links with NewsPageScraper
 * inside LoadContentTask, with at most one running task per item id tracked in taskMap, and saves
 * items through SaveRssItemToDBTask. currentRssItemId records the selected item, so only that item
 * is marked visited while the activity shows the pager, and a network error is flagged only on it.
 * Each finished task updates its item, saves it when it has content and refreshes the pager.
 */
package com.welrevan.news.ui.listener;

import android.os.AsyncTask;
import android.support.v4.view.ViewPager;

import com.welrevan.news.activity.RssListActivity;
import com.welrevan.news.data.IDatabaseHelper;
import com.welrevan.news.html.NewsPageScraper;
import com.welrevan.news.model.RssItem;
import com.welrevan.news.task.SaveRssItemToDBTask;
import com.welrevan.news.ui.adapter.NewsPagerAdapter;
import com.welrevan.news.util.Utils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ViewPagerOnPageChangedListener implements ViewPager.OnPageChangeListener {

	private final NewsPagerAdapter pagerAdapter;
	private final String[] selectors;
	private final String imageUrlPrefix;
	/**
	 * Keyed by item id; an entry lives while that item's scrape runs, so selecting pages
	 * repeatedly does not start duplicate scrapes.
	 */
	private final Map<Integer, LoadContentTask> taskMap = new HashMap<>();
	private final RssListActivity rssListActivity;
	private final IDatabaseHelper databaseHelper;

	/**
	 * Read by tasks that finish later to decide the visited flag and whether a failure gets an
	 * error code.
	 */
	private int currentRssItemId;

	public ViewPagerOnPageChangedListener(NewsPagerAdapter pagerAdapter, String[] selectors, String imageUrlPrefix,
			RssListActivity rssListActivity, IDatabaseHelper databaseHelper) {
		this.pagerAdapter = pagerAdapter;
		this.selectors = selectors;
		this.imageUrlPrefix = imageUrlPrefix;
		this.rssListActivity = rssListActivity;
		this.databaseHelper = databaseHelper;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		RssItem rssItem = pagerAdapter.getRssItem(position);
		// Clears any error code left by an earlier failed load of this item.
		rssItem.setCode(0);
		String content = rssItem.getContent();
		currentRssItemId = rssItem.getId();
		if (content == null) {
			// The visited flag and the save happen when the task finishes.
			startLoadContentTask(rssItem);
		} else {
			if(!rssItem.isVisited()) {
				// Already loaded items are saved once here, whether or not they get marked
				// visited; an item already visited is not saved again.
				if (this.rssListActivity.isInNewsPagerView()) {
					rssItem.setVisited(true);
				}
				try {
					// update data in DB
					saveItem(rssItem);
				} catch (SQLException e) {
					Utils.debug(this.getClass(), "saveItem", e.toString());
				}
			}
		}

		// predicate whether we will load adjacent Items or not.
		int adjacent = position + 1;
		// Prefetches the next and the previous item so neighbouring pages have content before they
		// are reached; at position 0 of 3 only position 1 is loaded.
		if (adjacent < pagerAdapter.getCount()) {
			RssItem adjacentItem = pagerAdapter.getRssItem(adjacent);
			if (adjacentItem.getContent() == null) {
				startLoadContentTask(adjacentItem);
			}
		}
		adjacent = position - 1;
		if (adjacent >= 0) {
			RssItem adjacentItem = pagerAdapter.getRssItem(adjacent);
			if (adjacentItem.getContent() == null) {
				startLoadContentTask(adjacentItem);
			}
		}
	}

	public void cancelAllTasks() {
		for (Integer taskKey : taskMap.keySet()) {
			// Cancelled tasks run onCancelled instead of onPostExecute, so their items are not
			// updated.
			taskMap.get(taskKey).cancel(true);
		}
	}

	private void saveItem(RssItem item) throws SQLException {
		// A new task per save, since an AsyncTask instance can execute only once.
		SaveRssItemToDBTask task = new SaveRssItemToDBTask(this.databaseHelper);
		task.execute(item);
	}

	private void startLoadContentTask(RssItem item) {
		if (!taskMap.containsKey(item.getId())) {
			LoadContentTask task = new LoadContentTask(item);
			taskMap.put(item.getId(), task);
			task.execute();
		}
	}

	private void onFinishedLoadContentTask(RssItem item) throws SQLException {
		// Frees the id so the item can be scraped again later, for instance after a failure left
		// its content null.
		taskMap.remove(item.getId());
		if (item.getContent() != null) {
			// A neighbour loaded ahead of time stays unvisited until it is itself selected.
			if (this.rssListActivity.isInNewsPagerView() && currentRssItemId == item.getId()) {
				item.setVisited(true);
			}
			// update data in DB
			saveItem(item);
		}
		// Refreshes pages so the new content, or the error mark, replaces the progress indicator.
		pagerAdapter.notifyDataSetChanged();
	}

	private class LoadContentTask extends AsyncTask<String, Void, NewsPageScraper> {

		private Exception error = null;
		private final RssItem rssItem;

		public LoadContentTask(RssItem item) {
			rssItem = item;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected NewsPageScraper doInBackground(String... params) {
			// Failures from init are stored in error rather than thrown, so onPostExecute on the
			// main thread decides how to mark the item; the scraper is returned either way.
			Utils.debug(this.getClass(), "doInBackground", "Scraping " + rssItem.getLink());
			NewsPageScraper newsPage = new NewsPageScraper(rssItem.getLink(), selectors, imageUrlPrefix);
			try {
				newsPage.init();
			} catch (IOException e) {
				error = e;
				Utils.debug(this.getClass(), "doInBackground", e.toString());
			} catch (URISyntaxException e) {
				error = e;
				Utils.debug(this.getClass(), "doInBackground", e.toString());
			}
			return newsPage;
		}

		@Override
		protected void onPostExecute(NewsPageScraper newsPageScraper) {
			super.onPostExecute(newsPageScraper);
			Utils.debug(this.getClass(), "onPostExecute", "finished " + rssItem.getLink());
			try {
				// Code -1 is set only for the selected item; otherwise the scraper's results are
				// read, and null content gives -2, which the pager shows as a content error.
				if (error != null && rssItem.getId() == currentRssItemId) {
					rssItem.setCode(-1);
					onFinishedLoadContentTask(rssItem);
				} else {
					rssItem.setCode(0);
					String content = newsPageScraper.getContent();
					if (content != null) {
						rssItem.setContent(content);
					} else {
						rssItem.setCode(-2);
					}
					String imageUrl = newsPageScraper.getImageUrl();
					// A null result keeps the image URL taken from the feed.
					if (imageUrl != null) {
						rssItem.setImageUrl(imageUrl);
					}
					onFinishedLoadContentTask(rssItem);
				}
			} catch (SQLException e) {
				Utils.debug(this.getClass(), "onPostExecute", e.getMessage());
			}
		}

	}
}
