/*
 * Tests FrameworkService1, a battery meter overlay whose image comes from a theme index in MyPref
 * and the level in battery broadcasts. start() stores the theme, Permission and state 1 and
 * creates the service with StartService; meterFor() sends a level and returns the drawable
 * resource the meter image was created from. Other tests send actions through onStartCommand and
 * read back what MyShare holds.
 */
package battery.notch.battery.meter.overlay.bbbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;

import battery.notch.battery.meter.overlay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameworkService1Test {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences myShare = app.getSharedPreferences("MyShare", Context.MODE_PRIVATE);

    private Intent action(String name) {
        return new Intent(app, FrameworkService1.class).setAction(name);
    }

    /**
     * Calling it again in one test replaces the theme before a new service is built.
     */
    private FrameworkService1 start(int theme) {
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("Themes1", theme).commit();
        myShare.edit().putBoolean("Permission", true).putInt("state", 1).commit();
        return Robolectric.buildService(FrameworkService1.class, action("StartService"))
                .create().startCommand(0, 1).get();
    }

    /**
     * The broadcast reaches receivers when the main looper idles; tv_batter and img are static
     * fields of the service, read directly, and the text must show the level with a percent sign.
     */
    private static int meterFor(int level) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(level + "%", FrameworkService1.tv_batter.getText().toString());
        return shadowOf(FrameworkService1.img.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theMeterShowsTheLevelInTheThemesImage() {
        FrameworkService1 service = start(2);
        assertEquals(2, Overlay.views().size());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Battery Notch", notification.extras.getString(Notification.EXTRA_TITLE));
        // Theme index 2 uses theme3 images; 45% maps to the 60 image, and the text is white.
        assertEquals(R.drawable.theme3_60, meterFor(45));
        assertEquals(Color.WHITE, FrameworkService1.tv_batter.getCurrentTextColor());
    }

    @Test
    public void eachLevelBandAndThemeHasItsImage() {
        start(0);
        // Band edges as traced: 9 gives the 20 image, 10 the 40, 59 the 60, 79 the 80 and 80 the
        // 100.
        assertEquals(R.drawable.theme1_20, meterFor(9));
        assertEquals(R.drawable.theme1_40, meterFor(10));
        assertEquals(R.drawable.theme1_60, meterFor(59));
        assertEquals(R.drawable.theme1_80, meterFor(79));
        assertEquals(R.drawable.theme1_100, meterFor(80));
        // Index 5 uses theme6 images with #00008b text; index 7 uses theme8, where 0% still maps
        // to the 20 image.
        start(5);
        assertEquals(R.drawable.theme6_100, meterFor(100));
        assertEquals(Color.parseColor("#00008b"), FrameworkService1.tv_batter.getCurrentTextColor());
        start(7);
        assertEquals(R.drawable.theme8_20, meterFor(0));
    }

    @Test
    public void permissionGrantedAfterTheStartAddsTheOverlayOnTheNextAction() {
        // Created with no start command and before Permission is stored; the first action after
        // the grant adds the overlay and stores its colour.
        FrameworkService1 service = Robolectric.buildService(FrameworkService1.class).create().get();
        myShare.edit().putBoolean("Permission", true).commit();
        service.onStartCommand(action("UpdateColor").putExtra("Color", Color.BLUE), 0, 2);
        assertEquals(2, Overlay.views().size());
        assertEquals(Color.BLUE, myShare.getInt("color", 0));
    }

    @Test
    public void actionsAreStoredAndOffLeavesTheForeground() {
        FrameworkService1 service = start(0);
        service.onStartCommand(action("UpdateColor").putExtra("Color", Color.BLUE), 0, 2);
        service.onStartCommand(action("UpdateRadius").putExtra("Radius", 100), 0, 3);
        service.onStartCommand(action("UpdateHorizontalBonus").putExtra("HorizontalBonus", 90), 0, 4);
        assertEquals(Color.BLUE, myShare.getInt("color", 0));
        assertEquals(100, myShare.getInt("radius", 0));
        assertEquals(90, myShare.getInt("horizontalBonus", 0));
        // State 2 is stored before Off as the screen does; Off leaves the foreground and keeps the
        // stored colour, and onDestroy removes both views.
        myShare.edit().putInt("state", 2).commit();
        service.onStartCommand(action("Off"), 0, 5);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(Color.BLUE, myShare.getInt("color", 0));
        service.onDestroy();
        assertTrue(Overlay.views().isEmpty());
    }
}
