// Stand-in for the game-analytics SDK, which no registry serves: each call logs what it would send.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class TalkingDataGA {
    static final String TAG = "TalkingDataGA";

    static void report(String call) {
        Log.i(TAG, call);
    }

    public static void onEvent(String eventId, Map<String, ?> eventData) {
        report("onEvent " + eventId + " " + new TreeMap<>(eventData));
    }
}
