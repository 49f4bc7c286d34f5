/*
 * Supplies per-newspaper scraping settings to the app's base helper: category resource arrays, a
 * fixed encoding, image URL prefixes, and content and image selectors. Each getter picks its
 * values by matching the source display name against a chain of equals checks. Selector and prefix
 * strings come from Firebase Remote Config, so the constructor must install the local defaults
 * before anything reads them. Until a fetch succeeds and is activated, every getString call
 * returns those defaults. Category resources are fixed R.array IDs and never go through Remote
 * Config.
 */
package com.welrevan.news.my;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.welrevan.news.AppHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("Duplicates")
public class MYNewsAppHelper extends AppHelper {
    /**
     * Shared Remote Config singleton; every getter reads its currently active values, which change
     * once activateFetched has run.
     */
    private FirebaseRemoteConfig mFireBaseRemoteConfig;

    public MYNewsAppHelper() {
        mFireBaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // With developer mode off, fetchConfig keeps the one-hour cache instead of fetching on
        // every start.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        Map<String, Object> defaultConfigMap = initializeDefaultMap();

        // Settings and defaults go in before fetchConfig so the fetch uses these settings, and
        // reads made before it completes still find a value.
        mFireBaseRemoteConfig.setConfigSettings(configSettings);
        mFireBaseRemoteConfig.setDefaults(defaultConfigMap);

        fetchConfig();
    }

    /**
     * Builds the fallback value for each Remote Config key, grouped per source as
     * SELECTOR_CONTENT, SELECTOR_IMAGE and IMAGE_PREFIX. Any of these keys can be overridden
     * remotely without shipping a new build.
     */
    private Map<String, Object> initializeDefaultMap() {
        Map<String, Object> defaultConfigMap = new HashMap<>();

        defaultConfigMap.put("KWANGWAH_SELECTOR_CONTENT", "div.entry-content-inner p");
        defaultConfigMap.put("KWANGWAH_SELECTOR_IMAGE", "div.entry-content-inner img");
        defaultConfigMap.put("KWANGWAH_IMAGE_PREFIX", "");

        defaultConfigMap.put("SINCHEW_SELECTOR_CONTENT", "div.content p");
        defaultConfigMap.put("SINCHEW_SELECTOR_IMAGE", "div.images-slider img");
        defaultConfigMap.put("SINCHEW_IMAGE_PREFIX", "");

        defaultConfigMap.put("OCDN_SELECTOR_CONTENT", "p");
        // No image selector here, and getSelectorsFromSourceName leaves slot 1 null for this source.
        defaultConfigMap.put("OCDN_SELECTOR_IMAGE", "");
        defaultConfigMap.put("OCDN_IMAGE_PREFIX", "");

        // This content selector targets a whole div, unlike every other source, whose content
        // selector ends in p.
        defaultConfigMap.put("ORIENTAL_SELECTOR_CONTENT", "div.article");
        defaultConfigMap.put("ORIENTAL_SELECTOR_IMAGE", "p.cover-image img");
        defaultConfigMap.put("ORIENTAL_IMAGE_PREFIX", "http://www.orientaldaily.com.my/");

        defaultConfigMap.put("CHINA_SELECTOR_CONTENT", "div.entry-content p");
        defaultConfigMap.put("CHINA_SELECTOR_IMAGE", "div.entry-content figure img");
        defaultConfigMap.put("CHINA_IMAGE_PREFIX", "");

        defaultConfigMap.put("SEEHUA_SELECTOR_CONTENT", "div.article p");
        defaultConfigMap.put("SEEHUA_SELECTOR_IMAGE", "div.single-post-thumb img");
        defaultConfigMap.put("SEEHUA_IMAGE_PREFIX", "");

        defaultConfigMap.put("NANYANG_SELECTOR_CONTENT", "div.entry-content p");
        defaultConfigMap.put("NANYANG_SELECTOR_IMAGE", "div.wp-caption img");
        defaultConfigMap.put("NANYANG_IMAGE_PREFIX", "http://www.enanyang.my");

        defaultConfigMap.put("GUANGMING_SELECTOR_CONTENT", "div#scart p");
        defaultConfigMap.put("GUANGMING_SELECTOR_IMAGE", "div.content ul li div img");
        defaultConfigMap.put("GUANGMING_IMAGE_PREFIX", "http://www.guangming.com.my");

        return defaultConfigMap;
    }

    /**
     * Requests fresh values in the background and activates them only on success. The constructor
     * returns before this completes, so early lookups still see defaults. No failure listener is
     * attached, so a failed fetch leaves the active values as they were.
     */
    private void fetchConfig() {
        // Cache lifetime in seconds: 3600 means values fetched less than an hour ago are served
        // from cache instead of the network.
        long cacheExpiration = 3600;
        // Zero disables caching so every fetch reaches the server; with the settings the
        // constructor applies, this branch is not taken and 3600 stays.
        if (mFireBaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        mFireBaseRemoteConfig.fetch(cacheExpiration)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Fetched values stay pending until activated; from here on, getString
                        // returns them.
                        mFireBaseRemoteConfig.activateFetched();
                    }
                });
    }


    /**
     * Maps a source name to three resource IDs: index 0 the category names array, 1 the category
     * URLs array, 2 the category IDs array. An unmatched name returns the array still filled with
     * zeros. A null name throws NullPointerException because equals is called on it.
     */
    @Override
    public int[] getCategoryResourcesFromSourceName(String source) {
        int[] r = new int[3];
        if (source.equals("\u5149\u534e\u65e5\u62a5")) { //光华日报
            r[0] = R.array.kwangwah_cat_names;
            r[1] = R.array.kwangwah_cat_urls;
            r[2] = R.array.kwangwah_cat_ids;
        } else if (source.equals("\u661f\u6d32\u65e5\u5831")) { //星洲日報
            r[0] = R.array.sinchew_cat_names;
            r[1] = R.array.sinchew_cat_urls;
            r[2] = R.array.sinchew_cat_ids;
        } else if (source.equals("\u83ef\u50d1\u65e5\u5831(\u6c99\u5df4)")) { //華僑日報(沙巴)
            r[0] = R.array.ocdn_cat_names;
            r[1] = R.array.ocdn_cat_urls;
            r[2] = R.array.ocdn_cat_ids;
        } else if (source.equals("\u6771\u65b9\u65e5\u5831")) { //東方日報
            r[0] = R.array.oriental_cat_names;
            r[1] = R.array.oriental_cat_urls;
            r[2] = R.array.oriental_cat_ids;
        } else if (source.equals("\u4e2d\u570b\u5831")) { //中國報
            r[0] = R.array.china_cat_names;
            r[1] = R.array.china_cat_urls;
            r[2] = R.array.china_cat_ids;
        } else if (source.equals("\u8bd7\u534e\u65e5\u62a5")) { //诗华日报
            r[0] = R.array.seehua_cat_names;
            r[1] = R.array.seehua_cat_urls;
            r[2] = R.array.seehua_cat_ids;
        } else if (source.equals("\u5357\u6d0b\u5546\u62a5")) { //南洋商报
            r[0] = R.array.nanyang_cat_names;
            r[1] = R.array.nanyang_cat_urls;
            r[2] = R.array.nanyang_cat_ids;
        } else if (source.equals("\u5149\u660e\u65e5\u5831")) { //光明日報
            r[0] = R.array.guangming_cat_names;
            r[1] = R.array.guangming_cat_urls;
            r[2] = R.array.guangming_cat_ids;
        }
        return r;
    }

    /**
     * Every source gets UTF-8; the name is not consulted.
     */
    @Override
    public String getEncodingFromSourceName(String source) {
        return "UTF-8";
    }

    /**
     * Returns the Remote Config image URL prefix for a matched source. The OCDN name is not among
     * these branches, so it returns null, as an unknown name does; callers must handle null.
     */
    @Override
    public String getImageURLPrefixFromSourceName(String source) {
        if (source.equals("\u5149\u534e\u65e5\u62a5")) {
            return mFireBaseRemoteConfig.getString("KWANGWAH_IMAGE_PREFIX");
        } else if (source.equals("\u661f\u6d32\u65e5\u5831")) {
            return mFireBaseRemoteConfig.getString("SINCHEW_IMAGE_PREFIX");
        } else if (source.equals("\u6771\u65b9\u65e5\u5831")) {
            return mFireBaseRemoteConfig.getString("ORIENTAL_IMAGE_PREFIX");
        } else if (source.equals("\u4e2d\u570b\u5831")) {
            return mFireBaseRemoteConfig.getString("CHINA_IMAGE_PREFIX");
        } else if (source.equals("\u8bd7\u534e\u65e5\u62a5")) {
            return mFireBaseRemoteConfig.getString("SEEHUA_IMAGE_PREFIX");
        } else if (source.equals("\u5357\u6d0b\u5546\u62a5")) {
            return mFireBaseRemoteConfig.getString("NANYANG_IMAGE_PREFIX");
        } else if (source.equals("\u5149\u660e\u65e5\u5831")) {
            return mFireBaseRemoteConfig.getString("GUANGMING_IMAGE_PREFIX");
        } else {
            return null;
        }
    }

    /**
     * Returns a two-slot array: slot 0 the content selector, slot 1 the image selector. Both are
     * read from Remote Config at call time, so an activated fetch affects the next call. Unmatched
     * names leave both slots null, and a null name throws NullPointerException.
     */
    @Override
    public String[] getSelectorsFromSourceName(String source) {
        String[] selectors = new String[2];
        if (source.equals("\u5149\u534e\u65e5\u62a5")) { //光华日报
            selectors[0] = mFireBaseRemoteConfig.getString("KWANGWAH_SELECTOR_CONTENT"); //content
            selectors[1] = mFireBaseRemoteConfig.getString("KWANGWAH_SELECTOR_IMAGE"); //image
        } else if (source.equals("\u661f\u6d32\u65e5\u5831")) { //星洲日報
            selectors[0] = mFireBaseRemoteConfig.getString("SINCHEW_SELECTOR_CONTENT"); //content
            selectors[1] = mFireBaseRemoteConfig.getString("SINCHEW_SELECTOR_IMAGE"); //image
        } else if (source.equals("\u83ef\u50d1\u65e5\u5831(\u6c99\u5df4)")) { //華僑日報(沙巴)
            selectors[0] = mFireBaseRemoteConfig.getString("OCDN_SELECTOR_CONTENT"); //content
        } else if (source.equals("\u6771\u65b9\u65e5\u5831")) { //東方日報
            selectors[0] = mFireBaseRemoteConfig.getString("ORIENTAL_SELECTOR_CONTENT"); //content
            selectors[1] = mFireBaseRemoteConfig.getString("ORIENTAL_SELECTOR_IMAGE"); //image
        } else if (source.equals("\u4e2d\u570b\u5831")) { //中國報
            selectors[0] = mFireBaseRemoteConfig.getString("CHINA_SELECTOR_CONTENT"); //content
            selectors[1] = mFireBaseRemoteConfig.getString("CHINA_SELECTOR_IMAGE"); //image
        } else if (source.equals("\u8bd7\u534e\u65e5\u62a5")) { //诗华日报
            selectors[0] = mFireBaseRemoteConfig.getString("SEEHUA_SELECTOR_CONTENT"); //content
            selectors[1] = mFireBaseRemoteConfig.getString("SEEHUA_SELECTOR_IMAGE"); //image
        } else if (source.equals("\u5357\u6d0b\u5546\u62a5")) { //南洋商报
            selectors[0] = mFireBaseRemoteConfig.getString("NANYANG_SELECTOR_CONTENT"); //content
            selectors[1] = mFireBaseRemoteConfig.getString("NANYANG_SELECTOR_IMAGE"); //image
        } else if (source.equals("\u5149\u660e\u65e5\u5831")) { //光明日報
            selectors[0] = mFireBaseRemoteConfig.getString("GUANGMING_SELECTOR_CONTENT"); //content
            selectors[1] = mFireBaseRemoteConfig.getString("GUANGMING_SELECTOR_IMAGE"); //image
        }
        return selectors;
    }
}
