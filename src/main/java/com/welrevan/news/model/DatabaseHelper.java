/*
 * Stores RSS categories, feed items and per-category update dates in a SQLite database through
 * ORMLite, serving as the app's IDatabaseHelper. The three tables are created on first open and,
 * on a version change, all dropped and rebuilt empty. Each DAO is built on first use and cached in
 * a field, so every query for a table goes through one DAO bound to the helper's connection
 * source. SQLExceptions reach callers, except during table creation and upgrade where they are
 * only logged.
 */
package com.welrevan.news.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.welrevan.news.data.IDatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * Database utility class to manage news data.
 * 
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper implements
		IDatabaseHelper {
	private Dao<RssCategoryUpdateDate, Integer> categoryUpdateDateDao;
	private Dao<RssItem, Integer> itemDao;
	private Dao<RssCategory, Integer> categoryDao;

	public DatabaseHelper(Context context) {
		// Raising the version number 17 triggers onUpgrade, which discards every stored category,
		// item and update date.
		super(context, "news.db", null, 17);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		// A SQLException is logged rather than rethrown; tables created before the failing call
		// stay in place.
		try {
			TableUtils.createTable(connectionSource,
					RssCategoryUpdateDate.class);
			TableUtils.createTable(connectionSource, RssItem.class);
			TableUtils.createTable(connectionSource, RssCategory.class);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Unable to create databases",
					e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// The true argument ignores errors for a missing table, so the drop proceeds even
			// after an incomplete onCreate; rebuilding through onCreate keeps both paths on the
			// same schema.
			TableUtils
					.dropTable(connectionSource, RssCategoryUpdateDate.class,
							true);
			TableUtils.dropTable(connectionSource, RssItem.class, true);
			TableUtils.dropTable(connectionSource, RssCategory.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(),
					"Unable to upgrade database from version " + oldVersion
							+ " to new " + newVersion, e);
		}
	}

	private Dao<RssCategoryUpdateDate, Integer> getCategoryUpdateDateDao()
			throws SQLException {
		// Created on the first call and reused afterwards; the other two DAO getters follow the
		// same pattern.
		if (categoryUpdateDateDao == null) {
			categoryUpdateDateDao = DaoManager.createDao(getConnectionSource(),
					RssCategoryUpdateDate.class);
		}
		return categoryUpdateDateDao;
	}

	private Dao<RssItem, Integer> getItemDao() throws SQLException {
		if (itemDao == null) {
			itemDao = DaoManager.createDao(getConnectionSource(),
					RssItem.class);
		}
		return itemDao;
	}

	private Dao<RssCategory, Integer> getCategoryDao() throws SQLException {
		if (categoryDao == null) {
			categoryDao = DaoManager.createDao(getConnectionSource(),
					RssCategory.class);
		}
		return categoryDao;
	}

	@Override
	public RssCategoryUpdateDate getCategoryUpdateDate(int categoryId)
			throws SQLException {
		QueryBuilder<RssCategoryUpdateDate, Integer> queryBuilder = getCategoryUpdateDateDao()
				.queryBuilder();
		queryBuilder.where().eq("categoryId", categoryId);
		PreparedQuery<RssCategoryUpdateDate> preparedQuery = queryBuilder
				.prepare();
		List<RssCategoryUpdateDate> categoryUpdateDates = getCategoryUpdateDateDao()
				.query(preparedQuery);
		// Only the first matching row is returned; null tells the caller that this category has no
		// update-date row yet.
		if (categoryUpdateDates == null || categoryUpdateDates.size() <= 0) {
			return null;
		} else {
			return categoryUpdateDates.get(0);
		}
	}

	@Override
	public void updateCategoryUpdateDate(
			RssCategoryUpdateDate rssCategoryUpdateDate) throws SQLException {
		getCategoryUpdateDateDao().update(rssCategoryUpdateDate);
	}

	@Override
	public void createCategoryUpdateDate(
			RssCategoryUpdateDate rssCategoryUpdateDate) throws SQLException {
		getCategoryUpdateDateDao().create(rssCategoryUpdateDate);
	}

	@Override
	public List<RssItem> getRssItemList(int categoryId) throws SQLException {
		QueryBuilder<RssItem, Integer> queryBuilder = getItemDao()
				.queryBuilder();
		// At most 50 items of the category come back, highest generated id first; rows beyond that
		// stay in the table but are not returned.
		queryBuilder.limit(50L);
		queryBuilder.where().eq("categoryId",
				categoryId);
		queryBuilder.orderBy("id", false);
		PreparedQuery<RssItem> preparedQuery = queryBuilder.prepare();
		return getItemDao().query(preparedQuery);
	}

	@Override
	public void createRssItem(RssItem rssItem) throws SQLException {
		getItemDao().create(rssItem);
	}

	@Override
	public void updateRssItem(RssItem rssItem) throws SQLException {
		getItemDao().update(rssItem);
	}
	
	/**
	 * With no where clause this selects every category row, in no set order.
	 */
	public List<RssCategory> getAllCategories() throws SQLException {
		QueryBuilder<RssCategory, Integer> queryBuilder = getCategoryDao()
				.queryBuilder();

		PreparedQuery<RssCategory> preparedQuery = queryBuilder
				.prepare();
		return getCategoryDao().query(preparedQuery);
	}
	
	public List<RssCategory> getOnlyFavouriteCategories() throws SQLException {
		QueryBuilder<RssCategory, Integer> queryBuilder = getCategoryDao()
				.queryBuilder();
		// Matches the fav column that RssCategory.setFav controls.
		queryBuilder.where().eq("fav", true);
		PreparedQuery<RssCategory> preparedQuery = queryBuilder
				.prepare();
		return getCategoryDao().query(preparedQuery);
	}

	public List<RssCategory> getCategoriesBySourceName(String sourceName) throws SQLException {
		QueryBuilder<RssCategory, Integer> queryBuilder = getCategoryDao()
				.queryBuilder();
		// Exact match on the source column, which RssCategory.setSource fills.
		queryBuilder.where().eq("source", sourceName);
		PreparedQuery<RssCategory> preparedQuery = queryBuilder
				.prepare();
		return getCategoryDao().query(preparedQuery);
	}
	
	public void updateRssCategory(RssCategory rssCategory)
			throws SQLException {
		// ORMLite updates by the generated id, so the object must carry the id of an existing row.
		getCategoryDao().update(rssCategory);
	}

	public void createRssCategory(RssCategory rssCategory)
			throws SQLException {
		getCategoryDao().create(rssCategory);
	}
}
