/*
 * Opens another app: it launches the app if installed, otherwise opens the given link, and
 * otherwise opens the app's Play Store page.
 */
package com.syneno.prinetro.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UIUtils {

    public static void openAppByPackageOrLink(Context context, String pkg, String link) {
        if (context == null) {
            return;
        }
        // A null launch intent means the package is not installed or has no launcher entry, so the
        // link is tried instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(link));
                // NEW_TASK is needed because the context may not be an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (Exception e) {
                // If the link cannot be opened, the store page is tried next; if that also fails,
                // the error is ignored and nothing opens.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(UIUtils.getStoreLink(pkg)));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } catch (Exception e1) {
                }

            }
        } else {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
            }

        }
    }

    public static String getStoreLink(String pkg) {
        // For the package org.example.app, the result ends in ?id=org.example.app.
        return "https://play.google.com/store/apps/details?id=" + pkg;
    }
}
