/*
 * Tests FrameworkService2, the notch overlay, by starting it through Overlay and reading its drawn
 * pixels at 360x640dp xhdpi, 720x1280 pixels. What MyShare holds (Permission, state, color,
 * radius, horizontalBonus, corner flags) decides what is drawn and whether the service runs in the
 * foreground, and actions through onStartCommand update and store those values. A pixel of 0 is
 * fully transparent.
 */
package battery.notch.battery.meter.overlay.bbbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrameworkService2Test {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences myShare = app.getSharedPreferences("MyShare", Context.MODE_PRIVATE);

    private Intent action(String name) {
        return new Intent(app, FrameworkService2.class).setAction(name);
    }

    /**
     * Stores the grant and a state before StartService, so the overlay is added during the start.
     */
    private FrameworkService2 startPermitted(int state) {
        myShare.edit().putBoolean("Permission", true).putInt("state", state).commit();
        return Overlay.start(action("StartService"));
    }

    @Test
    public void startWithPermissionAddsTheOverlayAndTheNotification() {
        FrameworkService2 service = startPermitted(1);
        assertEquals(2, Overlay.views().size());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Battery Notch", notification.extras.getString(Notification.EXTRA_TITLE));
        // 360,10 is the top centre, inside the notch, black with no colour stored; 360,640 is
        // mid-screen and stays transparent.
        assertEquals(Color.BLACK, Overlay.pixel(service, 360, 10));
        assertEquals(0, Overlay.pixel(service, 360, 640));
    }

    @Test
    public void anotherStateStartsTransparentWithoutTheNotification() {
        // At state 2 the stored red is not drawn and the foreground is left, and UpdateRadius does
        // not overwrite the stored colour.
        myShare.edit().putInt("color", Color.RED).commit();
        FrameworkService2 service = startPermitted(2);
        assertEquals(2, Overlay.views().size());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(0, Overlay.pixel(service, 360, 10));
        service.onStartCommand(action("UpdateRadius").putExtra("Radius", 100), 0, 2);
        assertEquals(Color.RED, myShare.getInt("color", 0));
    }

    @Test
    public void withoutPermissionNothingIsAddedUntilItIsGranted() {
        // Without Permission the service adds no views, stores no colour and posts no
        // notification; the same action after the grant adds the overlay and draws the sent red.
        FrameworkService2 service = Overlay.start(action("UpdateColor").putExtra("Color", Color.RED));
        assertTrue(Overlay.views().isEmpty());
        assertFalse(myShare.contains("color"));
        assertNull(shadowOf(service).getLastForegroundNotification());
        myShare.edit().putBoolean("Permission", true).commit();
        service.onStartCommand(action("UpdateColor").putExtra("Color", Color.RED), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, Overlay.pixel(service, 360, 10));
        service.onDestroy();
    }

    @Test
    public void aBatteryBroadcastShowsTheLevel() {
        startPermitted(1);
        // The level extra shows in the static tv_batter as "42%".
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%", FrameworkService2.tv_batter.getText().toString());
    }

    @Test
    public void actionsAreStoredAndRestoredOnTheNextStart() {
        FrameworkService2 service = startPermitted(1);
        service.onStartCommand(action("UpdateColor").putExtra("Color", Color.BLUE), 0, 2);
        service.onStartCommand(action("UpdateRadius").putExtra("Radius", 150), 0, 3);
        service.onStartCommand(action("UpdateHorizontalBonus").putExtra("HorizontalBonus", 160), 0, 4);
        // LT is stored directly, as the screen does, before UpdateCheckbox has the service read
        // it.
        myShare.edit().putInt("LT", 1).commit();
        service.onStartCommand(action("UpdateCheckbox"), 0, 5);
        assertEquals(Color.BLUE, myShare.getInt("color", 0));
        assertEquals(150, myShare.getInt("radius", 0));
        assertEquals(160, myShare.getInt("horizontalBonus", 0));
        service.onDestroy();
        assertTrue(Overlay.views().isEmpty());

        // A start with no action restores the stored values: blue at 150,10 shows the notch
        // widened by horizontal bonus 160, blue at 25,1255 the bottom-left corner of radius 150,
        // and 3,3 stays clear because LT hides the top-left corner.
        FrameworkService2 again = Overlay.start(new Intent(app, FrameworkService2.class));
        assertEquals(Color.BLUE, Overlay.pixel(again, 150, 10));
        assertEquals(Color.BLUE, Overlay.pixel(again, 25, 1255));
        assertEquals(0, Overlay.pixel(again, 3, 3));
    }

    @Test
    public void offHidesTheOverlayUntilUpdateColorBringsTheStoredColourBack() {
        myShare.edit().putInt("color", Color.RED).commit();
        FrameworkService2 service = startPermitted(1);
        // The screen stores state 2 before Android hands the service its "Off".
        myShare.edit().putInt("state", 2).commit();
        service.onStartCommand(action("Off"), 0, 2);
        // Off clears the notch and leaves the foreground but keeps red stored; the later
        // UpdateColor has no Color extra and redraws the stored red.
        assertEquals(0, Overlay.pixel(service, 360, 10));
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(Color.RED, myShare.getInt("color", 0));

        service.onStartCommand(action("UpdateColor"), 0, 3);
        assertEquals(Color.RED, Overlay.pixel(service, 360, 10));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void inLandscapeTheNotchAndItsFilletsSitOnTheSideEdge() {
        // 640x360dp at xhdpi is 1280x720 pixels; at rotation 90 the notch is on the left edge, x
        // 5, and the right edge, x 1274, stays clear.
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        shadowOf(windows.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        FrameworkService2 service = startPermitted(1);
        assertEquals(Color.BLACK, Overlay.pixel(service, 5, 360));
        assertEquals(0, Overlay.pixel(service, 1274, 360));

        // The rotation changes on the running service without a new action, and the notch moves to
        // the right edge.
        shadowOf(windows.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        assertEquals(Color.BLACK, Overlay.pixel(service, 1274, 360));
        // notchEnd traces to 480 plus 45, so 525; drawn pixels are expected on the edge column at
        // 527 and at 240 - 45 - 2 = 193, just past those ends, where the fillets reach.
        int notchEnd = 720 * 2 / 3 + 720 / 16;
        assertTrue(Overlay.pixel(service, 1278, notchEnd + 2) != 0);
        assertTrue(Overlay.pixel(service, 1278, 720 / 3 - 720 / 16 - 2) != 0);
    }
}
