/*
 * Sends debug and error messages to the Android log under one shared tag.
 */
package com.talsatec.questlandmainactivity.logger;

import android.util.Log;

public class GLog {
    private static final String TAG = "Questland";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
