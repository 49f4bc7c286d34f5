package com.welrevan.news.model;

import android.os.Bundle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * RSS category class.
 * 
 */
@DatabaseTable
public class RssCategory {
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField(columnName = "source")
	private String source;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "url")
	private String feedUrl;
	/**
	 * The category id passed in by the caller, separate from the generated database id.
	 */
	@DatabaseField(columnName = "myid")
	private int categoryId;
	@DatabaseField
	private boolean fav;

	// called by ORMLite
	public RssCategory() {
	}

	public RssCategory(String name, String feedUrl, int categoryId) {
		this.name = name;
		this.feedUrl = feedUrl;
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public boolean isFav() {
		return fav;
	}

	public void setFav(boolean isFav) {
		fav= isFav;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * The same Bundle is reused across calls, so every call overwrites values handed out earlier.
	 */
	private Bundle bundle;

	/**
	 * CATEGORY_ID carries categoryId, not the database id; SOURCE_NAME is null until setSource is
	 * called.
	 */
	public Bundle toBundle() {
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putString("SOURCE_NAME", this.source);
		bundle.putString("CATEGORY_NAME", this.name);
		bundle.putString("FEED_URL", this.feedUrl);
		bundle.putInt("CATEGORY_ID", this.categoryId);
		return bundle;
	}
}
