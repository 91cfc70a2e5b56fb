/*
 * Starts a chooser for an ACTION_SEND share of an image file or plain text. When a package name is
 * given, the intent is limited to that app. Each short overload passes null for the package. The
 * chooser title comes from a string resource.
 */
package com.miderex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class SharingUtils {

    /**
     * Subject is always added. Text and the file stream are added only when they are not null. The
     * path becomes a file Uri.
     */
    public static void shareImage(Context context, String path, String subject, String text, String otherAppPackage, int chooserTitleRes) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        if (otherAppPackage != null) {
            share.setPackage(otherAppPackage);
        }
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (text != null) {
            share.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (path != null) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        }
        context.startActivity(Intent.createChooser(share, context.getString(chooserTitleRes)));
    }

    public static void shareImage(Context context, String path, String subject, String text, int chooserTitleRes) {
        shareImage(context, path, subject, text, null, chooserTitleRes);
    }

    /**
     * Text and subject are put in even when null, unlike shareImage, which skips null text.
     */
    public static void shareText(Context context, String subject, String text, String otherAppPackage, int chooserTitleRes) {   // Launch share application.

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        if (otherAppPackage != null) {
            sharingIntent.setPackage(otherAppPackage);
        }
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(chooserTitleRes)));
    }

    public static void shareText(Context context, String subject, String text, int chooserTitleRes) {
        shareText(context, subject, text, null, chooserTitleRes);
    }

}
