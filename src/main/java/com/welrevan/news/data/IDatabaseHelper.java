/*
 * Storage contract for RSS items and per-source category update dates, both keyed by an integer
 * source id. New rows and changed rows use separate create and update calls, and every method may
 * throw SQLException.
 */
package com.welrevan.news.data;

import com.welrevan.news.model.RssCategoryUpdateDate;
import com.welrevan.news.model.RssItem;

import java.sql.SQLException;
import java.util.List;

public interface IDatabaseHelper {
    List<RssItem> getRssItemList(int rssSourceID) throws SQLException;

    void createRssItem(RssItem rssItem) throws SQLException;

    void updateRssItem(RssItem rssItem) throws SQLException;

    RssCategoryUpdateDate getCategoryUpdateDate(int rssSourceID) throws SQLException;

    void createCategoryUpdateDate(RssCategoryUpdateDate categoryUpdateDate) throws SQLException;

    void updateCategoryUpdateDate(RssCategoryUpdateDate categoryUpdateDate) throws SQLException;
}
