package com.lannolia.game.androidtv.horse.util;

import android.util.Log;

import com.lannolia.game.androidtv.horse.BuildConfig;

public class Logger {

    /** Writes to the debug log in debug builds only. */
    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
