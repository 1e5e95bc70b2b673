/*
 * Wraps the app context with its default shared preferences and starts platform updates, handing
 * this object to a new update task together with the target version and download URL.
 */
package net.sy599.olupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.sy599.olupdate.task.PlatformUpdateTask;

public class SanGuoEntry {
    public final Context context;
    public final SharedPreferences preferences;

    public SanGuoEntry(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void updatePlatform(int newVersion, String updateUrl) {
        new PlatformUpdateTask(this, newVersion, updateUrl).execute();
    }
}
