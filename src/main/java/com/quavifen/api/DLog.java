package com.quavifen.api;

import android.util.Log;

/** The queue client's log, under the tag "Quavifen". */
public class DLog
{
    private static final String TAG = "Quavifen";

    public static void d(String msg)
    {
        Log.d(TAG, msg);
    }

    public static void e(String msg)
    {
        Log.e(TAG, msg);
    }

    public static void wtf(String msg)
    {
        Log.w(TAG, msg);
    }
}
