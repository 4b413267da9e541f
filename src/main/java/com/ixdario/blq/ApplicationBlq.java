/*
 * Application subclass built on MultiDexApplication that initialises JodaTimeAndroid once at
 * process start, after super.onCreate, and exposes two shared string constants.
 */
package com.ixdario.blq;

import androidx.multidex.MultiDexApplication;

import net.danlew.android.joda.JodaTimeAndroid;

public class ApplicationBlq extends MultiDexApplication {
    public static final String ADTAG_AREA_CATEGORY = "area_blq";
    public static final String ADTAG_AREA_FIELD = "area_name";

    @Override
    public void onCreate() {
        super.onCreate();
        JodaTimeAndroid.init(this);
    }
}
