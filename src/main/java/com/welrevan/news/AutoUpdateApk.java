/*
 * Runs a one-shot update check on a new background thread as soon as an instance is built. It
 * fetches the text at the configured update address with OkHttp and compares the number on its
 * first line with the installed version code. Only when that number is strictly larger does it
 * post a notification whose tap opens the second line as a view intent. Any failure on the way,
 * whether network, parsing or package lookup, is caught and logged, and no notification is posted.
 */
package com.welrevan.news;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.welrevan.news.my.R;
import com.welrevan.news.util.Utils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks once, off the main thread, whether a newer version is offered at the update address
 * (first line: version code, second line: download address) and, if so, posts a notification
 * that opens the download address.
 */
public class AutoUpdateApk {
    static final int NOTIFICATION_ID = 392;
    private final Context context;

    public AutoUpdateApk(Context context) {
        this.context = context;
        // The constructor returns at once, because OkHttp's execute blocks the calling thread
        // until the whole answer has arrived.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkUpdate();
            }
        }).start();
    }

    private void checkUpdate() {
        try {
            Request request = new Request.Builder().url(context.getString(R.string.update_url)).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                String[] lines = response.body().string().trim().split("\\s*\n\\s*");
                int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                // An empty body splits to one empty element, so the length test fails before
                // parseInt runs. A non-numeric first line throws NumberFormatException, which the
                // catch below logs. An equal version code posts nothing, because the comparison is
                // strict.
                if (response.isSuccessful() && lines.length >= 2 && Integer.parseInt(lines[0]) > installed) {
                    notifyUpdate(lines[1]);
                }
            }
        } catch (Exception e) {
            Utils.debug(getClass(), "checkUpdate", e.toString());
        }
    }

    private void notifyUpdate(String downloadUrl) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a notification must name a channel. Creating a channel whose id already
        // exists does not add a second one, so every check can make this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("update",
                    context.getString(R.string.update_available), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "update");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(context.getString(R.string.update_available))
                .setContentText(downloadUrl)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        // A fixed id means a later update notification replaces the earlier one instead of
        // stacking beside it.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
