/*
 * Tests that a boot broadcast starts FrameworkService2 and that notification 101 is kept at state
 * 1 and cancelled at state 2.
 */
package battery.notch.battery.meter.overlay.bbbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootCompleteReceiverTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Stores the state, posts an empty notification under 101 for the boot to keep or cancel,
     * sends ACTION_BOOT_COMPLETED, idles the main looper so the receiver runs, and returns the
     * service intent it started.
     */
    private Intent boot(int state) {
        app.getSharedPreferences("MyShare", Context.MODE_PRIVATE).edit().putInt("state", state).commit();
        notifications.notify(101, new Notification());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FrameworkService2.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void bootStartsTheOverlayAndKeepsItsNotificationOnlyWhileOn() {
        app.getSharedPreferences("MyShare", Context.MODE_PRIVATE).edit().putBoolean("Permission", true).commit();
        // Permission true lets the created service add its two overlay views.
        Overlay.start(boot(1));
        assertEquals(2, Overlay.views().size());
        assertNotNull(shadowOf(notifications).getNotification(101));
        // This service is never created, so the cancel of the freshly posted 101 comes from the
        // boot path itself.
        boot(2);
        assertNull(shadowOf(notifications).getNotification(101));
    }
}
