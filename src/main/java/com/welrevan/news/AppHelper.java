/*
 * Declares the per-source lookups a news source needs: category resource ids, text encoding,
 * selectors and image URL prefix.
 */
package com.welrevan.news;

public abstract class AppHelper {

    public abstract int[] getCategoryResourcesFromSourceName(String sourceName);

    public abstract String getEncodingFromSourceName(String sourceName);

    public abstract String[] getSelectorsFromSourceName(String sourceName);

    public abstract String getImageURLPrefixFromSourceName(String sourceName);
}
