/*
 * Static helpers shared by activities and view models, holding no state beyond one date formatter.
 * Every preference helper uses the context's default SharedPreferences, so getBooleanValue reads
 * what saveBooleanValue wrote, and configureTheme reads its "background" entry from the same
 * store. Chinese helpers convert Traditional to Simplified through ChineseConverter, and
 * isSourceTraditional picks the sources that need it.
 */
package com.welrevan.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.welrevan.news.Constants;
import com.welrevan.news.my.R;
import com.welrevan.opencc.android.lib.ChineseConverter;
import com.welrevan.opencc.android.lib.ConversionType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * One formatter serves every dateToString call; Locale.US keeps weekday and month
     * abbreviations in English whatever the device language.
     */
    private static final DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.US);

    public static void debug(Class<?> myClass, String tag, String msg) {
    }

    public static Date getCurrentDate() {
        Calendar today = Calendar.getInstance();
        return today.getTime();
    }

    public static Intent createShareIntent(String subject, String content) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);

        // The chooser makes Android show the app picker titled "Share" rather than silently using
        // a default handler.
        return Intent.createChooser(shareIntent, "Share");
    }

    public static Intent createViewInBrowserIntent(String link) {
        Intent shareIntent = new Intent(Intent.ACTION_VIEW);
        shareIntent.setData(Uri.parse(link));
        return shareIntent;
    }

    public static String dateToString(Date date) {
        // A null date yields Constants.EMPTY_STRING instead of throwing, so an item without a date
        // shows a blank date.
        return date == null ? Constants.EMPTY_STRING : formatter.format(date);
    }

    public static void initializeAds(Activity activity) {
        // The activity's layout must contain a view with id R.id.ad.
        NativeExpressAdView mAdView = activity.findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public static void configureTheme(AppCompatActivity activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        // The default "1" means day mode until the user chooses; any value other than "1" or "2"
        // leaves this activity's night mode unchanged.
        String background = sharedPref.getString("background", "1");
        if (background.equals("2")) {
            activity.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (background.equals("1")) {
            activity.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    public static Toolbar initializeToolBar(AppCompatActivity appCompatActivity) {
        // Call after setContentView so R.id.my_toolbar exists.
        Toolbar myToolbar = (Toolbar) appCompatActivity.findViewById(R.id.my_toolbar);
        appCompatActivity.setSupportActionBar(myToolbar);
        return myToolbar;
    }

    public static boolean getBooleanValue(Context context, String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as false, so a flag stays off until true is saved.
        return pref.getBoolean(key, false);
    }

    public static void saveBooleanValue(Context context, String key, boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() updates the in-memory store at once and writes to disk later, so an immediate
        // getBooleanValue sees the new value.
        pref.edit().putBoolean(key, value).apply();
    }
    
    public static void convertToSimplifiedChinese(TextView tv, String original) {
        // The converted text is parsed as HTML, so tags in the original are rendered, not shown.
        String converted = ChineseConverter.convert(original, ConversionType.T2S, tv.getContext());
        tv.setText(Html.fromHtml(converted));
    }
    
    public static String getSimplifiedChinese(String original, Context context) {
        return ChineseConverter.convert(original, ConversionType.T2S, context);
    }
    
    public static boolean isSourceTraditional(Context context, String sourceName) {
        // Matches the exact localized names of five sources only; sourceName must be non-null
        // because equals is called on it.
        return (sourceName.equals(context.getString(R.string.name_sinchew)) ||
                sourceName.equals(context.getString(R.string.name_china)) ||
                sourceName.equals(context.getString(R.string.name_guangming)) ||
                sourceName.equals(context.getString(R.string.name_oriental)) ||
                sourceName.equals(context.getString(R.string.name_ocdn)));
    }
}
