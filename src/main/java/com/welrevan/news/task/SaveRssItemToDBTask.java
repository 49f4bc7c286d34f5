/*
 * Writes one RssItem back through the database helper on an AsyncTask worker thread so the caller
 * does not block.
 */
package com.welrevan.news.task;

import android.os.AsyncTask;

import com.welrevan.news.data.IDatabaseHelper;
import com.welrevan.news.model.RssItem;
import com.welrevan.news.util.Utils;

import java.sql.SQLException;

public class SaveRssItemToDBTask extends AsyncTask<RssItem, Void, Void> {

	private final IDatabaseHelper mDatabaseHelper;

	/**
	 * Constructor
	 * 
	 * @param databaseHelper
	 */
	public SaveRssItemToDBTask(IDatabaseHelper databaseHelper) {
		mDatabaseHelper = databaseHelper;
	}

	@Override
	protected Void doInBackground(RssItem... params) {
		Utils.debug(this.getClass(), "doInBackground", "Save_RssItem_To_DB");
		try {
			// Only the first argument is saved, and an SQLException is logged rather than reported
			// to the caller.
			mDatabaseHelper.updateRssItem(params[0]);
		} catch (SQLException e) {
			Utils.debug(this.getClass(), "Error", e.getMessage());
		}
		return null;
	}
}
