package battery.notch.battery.meter.overlay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store on top of SharedPreferences. getIntItem gives -1 for a key that was never
 * written, which MainSetting2.initDB relies on.
 */
public class SharePreferenceDatabase {
    private SharedPreferences preferences;

    public SharePreferenceDatabase(Context context) {
        preferences = context.getSharedPreferences("SharePreferenceDatabase", Context.MODE_PRIVATE);
    }

    public int getIntItem(String key) {
        return preferences.getInt(key, -1);
    }

    public void addIntItem(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }
}
