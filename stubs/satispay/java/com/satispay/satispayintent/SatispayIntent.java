/*
 * Stand-in for the Satispay intent SDK (com.satispay.satispayintent), which no registry here
 * serves. It holds only the static members the app calls. It answers from what the device really
 * has installed, through PackageManager, and pays nothing itself: paying is left to the Satispay
 * app the checkout intent opens.
 */
package com.satispay.satispayintent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class SatispayIntent {

    /**
     * True when an installed app handles links of the given scheme ("satispay" or
     * "satispay-stag").
     */
    public static boolean isSatispayAvailable(Context context, String scheme) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + ":"));
        return isIntentSafe(context, intent);
    }

    /**
     * The intent that opens the store page of the given app package: the Play Store app when
     * installed, else the store web page.
     */
    public static Intent openPlayStore(Context context, String appPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        if (!isIntentSafe(context, intent)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
        }
        return intent;
    }

    /**
     * True when at least one installed activity can handle the intent.
     */
    public static boolean isIntentSafe(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }
}
