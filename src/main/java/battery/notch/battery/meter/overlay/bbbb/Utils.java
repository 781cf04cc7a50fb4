package battery.notch.battery.meter.overlay.bbbb;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class Utils {
    public static String LogTag = "overlaytest";
    public static String EXTRA_MSG = "extra_msg";

    /**
     * Below API 23 the permission is granted at install, so this returns true without asking.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
