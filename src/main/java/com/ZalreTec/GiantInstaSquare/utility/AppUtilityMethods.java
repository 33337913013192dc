/*
 * Checks connectivity, shares an image file, and resolves a media URI to a file path. Every share
 * starts from shareIntent, which wraps the file in a FileProvider content URI under AUTHORITY and
 * grants read access. The per-app variants go through shareImageOnApp: it checks that the package
 * is installed, shows a Snackbar when it is not, and otherwise sends the intent to that app alone.
 * shareImage lets the user pick the app through a chooser. The lazily made singleton holds no
 * state of its own.
 */
package com.ZalreTec.GiantInstaSquare.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

/**
 * Network state, sharing a picture to another app, and the file behind a media store URI.
 */
public class AppUtilityMethods {
    /**
     * Must match the authority of the app's FileProvider, or getUriForFile throws
     * IllegalArgumentException; the file must also be under a path that the provider is configured
     * to serve.
     */
    public static final String AUTHORITY = "com.ZalreTec.GiantInstaSquare.provider";
    private static AppUtilityMethods instance;

    public static AppUtilityMethods getInstance() {
        if (instance == null)
            instance = new AppUtilityMethods();
        return instance;
    }

    public boolean isNetworkOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void shareImageOnInstagram(Activity activity, String path, View view) {
        shareImageOnApp(activity, path, view, "com.instagram.android", "Instagram");
    }

    public void shareImageOnFacebook(Activity activity, String path, View view) {
        shareImageOnApp(activity, path, view, "com.facebook.katana", "Facebook");
    }

    public void shareImageOnTwitter(Activity activity, String path, View view) {
        shareImageOnApp(activity, path, view, "com.twitter.android", "Twitter");
    }

    private void shareImageOnApp(Activity activity, String path, View view, String packageName, String appName) {
        try {
            // Flag 0 asks only whether the package exists. NameNotFoundException means the app is
            // not installed, so no intent is sent.
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Snackbar.make(view, appName + " is not installed", Snackbar.LENGTH_SHORT).show();
            return;
        }
        Intent intent = shareIntent(activity, path);
        // With the package set, the system routes the send straight to that app and shows no
        // chooser.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }

    public void shareImage(Activity activity, String path) {
        activity.startActivity(Intent.createChooser(shareIntent(activity, path), "Share Image"));
    }

    // Recent SDKs refuse file URIs in intents, so the picture goes as a content URI of the provider.
    private Intent shareIntent(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * The file path in the media store's data column for uri, or null when it has no row.
     */
    public static String getPath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null)
            return null;
        try {
            // An empty cursor gives null. getColumnIndexOrThrow throws if the result has no DATA
            // column. The finally block closes the cursor on every path, including a throw.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }
}
