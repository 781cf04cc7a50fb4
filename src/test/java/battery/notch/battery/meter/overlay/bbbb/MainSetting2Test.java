/*
 * Tests MainSetting2, the settings screen, against MyShare, the overlay permission page and
 * FrameworkService2. Most tests open the screen, act on a widget, then check what it stored and
 * which action intent it started; Overlay.deliverNext then hands that intent to the service, and
 * the pixels read at 720x1280 show the redrawn notch. The permission is set with
 * ShadowSettings.setCanDrawOverlays before the screen is created.
 */
package battery.notch.battery.meter.overlay.bbbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;

import battery.notch.battery.meter.overlay.R;
import battery.notch.battery.meter.overlay.SharePreferenceDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainSetting2Test {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Records the services the app starts: getNextStartedService takes the next intent off the
     * queue, peekNextStartedService leaves it there.
     */
    private final ShadowApplication system = shadowOf(RuntimeEnvironment.getApplication());
    private final SharedPreferences myShare = app.getSharedPreferences("MyShare", Context.MODE_PRIVATE);

    private MainSetting2 open() {
        return Robolectric.setupActivity(MainSetting2.class);
    }

    /** The service started by openWithService, created from the intent the screen sent. */
    private FrameworkService2 service;

    /** Opens the screen with the overlay permission granted and starts the service it sent. */
    private MainSetting2 openWithService() {
        // The grant must come before creation, or the screen starts the permission page instead of
        // the service.
        ShadowSettings.setCanDrawOverlays(true);
        MainSetting2 screen = open();
        // The screen's own start intent creates the service; clearing the queue after it leaves
        // only what each test's action sends.
        service = Overlay.start(system.getNextStartedService());
        system.clearStartedServices();
        return screen;
    }

    private static void release(SeekBar bar, int progress) {
        // Sets the progress, then calls the bar's listener as a finger's release would, since the
        // screen acts on onStopTrackingTouch.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** A finger's tap on the middle of the view, through the window as the screen gets it. */
    private static void tap(View view) {
        // Motion events dispatched to the root are in window coordinates, so the window position
        // plus half the size hits the centre; DOWN at 0 ms and UP at 50 ms make a short tap.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // View runs a click from a runnable posted on ACTION_UP, so the looper is idled before the
        // test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunOpensWithTheDefaults() {
        MainSetting2 screen = open();
        // ORing in a full alpha byte compares only the RGB part with black, whatever alpha the
        // picker holds.
        assertEquals(Color.BLACK, ((ColorPicker) screen.findViewById(R.id.colorPicker)).getColor() | 0xff000000);
        // A progress of 60 shows as "6", a tenth of the progress, as 90 shows "9" and 120 "12" in
        // the next test.
        assertEquals(60, ((SeekBar) screen.findViewById(R.id.radius)).getProgress());
        assertEquals(60, ((SeekBar) screen.findViewById(R.id.horirantalLen)).getProgress());
        assertEquals("6", ((TextView) screen.findViewById(R.id.textRadius)).getText().toString());
        assertEquals("6", ((TextView) screen.findViewById(R.id.texthorirantal)).getText().toString());
        assertEquals(250, ((OpacityBar) screen.findViewById(R.id.seekbarOpacity)).getOpacity());
        assertTrue(((Switch) screen.findViewById(R.id.option)).isChecked());
        for (int box : new int[]{R.id.lefttop, R.id.leftbottom, R.id.righttop, R.id.rightbottom}) {
            assertTrue(((CheckBox) screen.findViewById(box)).isChecked());
        }
        assertTrue(((RadioButton) screen.findViewById(R.id.rad_front)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(R.id.rad_rear)).isChecked());
    }

    @Test
    public void reopeningRestoresTheSavedSettings() {
        // State 2 opens with the switch off, and LT 1 clears the left-top box while the
        // never-stored right-bottom stays checked.
        myShare.edit().putInt("color", Color.parseColor("#0284fe")).putInt("radius", 90)
                .putInt("horizontalBonus", 120).putInt("opacity", 100).putInt("state", 2)
                .putInt("LT", 1).commit();
        MainSetting2 screen = open();
        // Masking with 0xffffff drops the alpha byte so only the stored RGB is compared.
        assertEquals(0x0284fe, ((ColorPicker) screen.findViewById(R.id.colorPicker)).getColor() & 0xffffff);
        assertEquals("9", ((TextView) screen.findViewById(R.id.textRadius)).getText().toString());
        assertEquals("12", ((TextView) screen.findViewById(R.id.texthorirantal)).getText().toString());
        assertEquals(100, ((OpacityBar) screen.findViewById(R.id.seekbarOpacity)).getOpacity());
        assertFalse(((Switch) screen.findViewById(R.id.option)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.lefttop)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.rightbottom)).isChecked());
    }

    @Test
    public void grantedOnThePermissionPageTheServiceStarts() {
        MainSetting2 screen = open();
        // With no permission the screen starts ACTION_MANAGE_OVERLAY_PERMISSION for "package:"
        // plus its own name, for a result, and starts no service yet.
        Intent page = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getAction());
        assertEquals("package:" + app.getPackageName(), page.getDataString());
        assertNull(system.getNextStartedService());

        // The grant is set before the result is delivered; the screen then stores Permission,
        // checks the switch and starts FrameworkService2.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(page, Activity.RESULT_OK, null);
        assertTrue(myShare.getBoolean("Permission", false));
        assertTrue(((Switch) screen.findViewById(R.id.option)).isChecked());
        Intent sent = system.getNextStartedService();
        assertEquals(FrameworkService2.class.getName(), sent.getComponent().getClassName());
        Overlay.start(sent);
        // The screen's own window and the overlay's two views.
        assertEquals(3, Overlay.views().size());
    }

    @Test
    public void fromAndroid6ToAndroid8TheScreenAsksForThePermissionToo() {
        // SDK_INT is a static final field, so it is set to 26 by reflection and restored in
        // finally, keeping other tests on the real level.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        try {
            MainSetting2 screen = open();
            Intent page = shadowOf(screen).getNextStartedActivityForResult().intent;
            // At level 26 the screen opens the same permission page and has not stored Permission.
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getAction());
            assertFalse(myShare.getBoolean("Permission", false));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void stillWithoutPermissionTheDialogAsksAgainOrUnchecksTheSwitch() {
        MainSetting2 screen = open();
        Intent page = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A cancelled result with the permission still missing shows the "You need to allow
        // permission" dialog; its positive button starts the page again.
        shadowOf(screen).receiveResult(page, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to allow permission", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getAction(), shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        shadowOf(screen).receiveResult(page, Activity.RESULT_CANCELED, null);
        // The negative button instead unchecks the switch, stores no permission and starts no
        // service.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((Switch) screen.findViewById(R.id.option)).isChecked());
        assertFalse(myShare.getBoolean("Permission", false));
        assertNull(system.getNextStartedService());
    }

    @Test
    public void withPermissionAtStartTheServiceStarts() {
        ShadowSettings.setCanDrawOverlays(true);
        open();
        // With the permission already granted at creation the screen stores Permission true and
        // starts FrameworkService2 at once, without the page.
        assertTrue(myShare.getBoolean("Permission", false));
        assertEquals(FrameworkService2.class.getName(), system.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aSwatchTapRecolorsTheOverlay() {
        MainSetting2 screen = openWithService();
        screen.findViewById(R.id.color4).performClick();
        // peek leaves the intent queued, so deliverNext can hand the same intent to the service.
        Intent sent = system.peekNextStartedService();
        assertEquals("UpdateColor", sent.getAction());
        // The mask drops alpha, so only the swatch's RGB, 0xfe4444, is checked in the extra, in
        // MyShare and at the top centre pixel.
        assertEquals(0xfe4444, sent.getIntExtra("Color", 0) & 0xffffff);
        Overlay.deliverNext(service);
        assertEquals(0xfe4444, myShare.getInt("color", 0) & 0xffffff);
        assertEquals(0xfe4444, Overlay.pixel(service, 360, 10) & 0xffffff);
    }

    @Test
    public void radiusReleaseRedrawsTheCorners() {
        MainSetting2 screen = openWithService();
        // With the default radius the corner curve does not reach 25,25, so it is clear; after
        // radius 150 is delivered the pixel is black.
        assertEquals(0, Overlay.pixel(service, 25, 25));
        release(screen.findViewById(R.id.radius), 150);
        assertEquals("15", ((TextView) screen.findViewById(R.id.textRadius)).getText().toString());
        assertEquals(150, system.peekNextStartedService().getIntExtra("Radius", 0));
        Overlay.deliverNext(service);
        assertEquals(150, myShare.getInt("radius", 0));
        assertEquals(Color.BLACK, Overlay.pixel(service, 25, 25) | 0xff000000);
    }

    @Test
    public void horizontalReleaseWidensTheNotch() {
        MainSetting2 screen = openWithService();
        // 150,10 lies beside the default notch; a horizontal bonus of 160 widens it past that
        // point on both sides, at 150 and 720 - 150 = 570.
        assertEquals(0, Overlay.pixel(service, 150, 10));
        release(screen.findViewById(R.id.horirantalLen), 160);
        assertEquals("16", ((TextView) screen.findViewById(R.id.texthorirantal)).getText().toString());
        assertEquals("UpdateHorizontalBonus", system.peekNextStartedService().getAction());
        Overlay.deliverNext(service);
        assertEquals(160, myShare.getInt("horizontalBonus", 0));
        assertTrue(Overlay.pixel(service, 150, 10) != 0);
        assertTrue(Overlay.pixel(service, 720 - 150, 10) != 0);
    }

    @Test
    public void aCornerBoxHidesThatCorner() {
        MainSetting2 screen = openWithService();
        ((CheckBox) screen.findViewById(R.id.lefttop)).performClick();
        // The box stores LT 1 at once and sends UpdateCheckbox; after delivery the top-left pixel
        // 3,3 is clear while the top-right 716,3 and bottom-left 3,1276 corners still draw.
        assertEquals(1, myShare.getInt("LT", 0));
        assertEquals("UpdateCheckbox", system.peekNextStartedService().getAction());
        Overlay.deliverNext(service);
        assertEquals(0, Overlay.pixel(service, 3, 3));
        assertTrue(Overlay.pixel(service, 716, 3) != 0);
        assertTrue(Overlay.pixel(service, 3, 1276) != 0);
    }

    @Test
    public void theSettingRowTurnsTheOverlayOffAndOn() {
        MainSetting2 screen = openWithService();
        Switch option = screen.findViewById(R.id.option);
        // A real tap through the window toggles the switch row; off stores state 2, leaves opacity
        // at 250 and sends Off, after which the notch is clear and the foreground is left.
        tap(option);
        assertFalse(option.isChecked());
        assertEquals(2, myShare.getInt("state", 0));
        assertEquals(250, myShare.getInt("opacity", 0));
        assertEquals("Off", system.peekNextStartedService().getAction());
        Overlay.deliverNext(service);
        assertEquals(0, Overlay.pixel(service, 360, 10));
        assertTrue(shadowOf(service).isForegroundStopped());

        // Back on stores state 1 and sends UpdateColor, which makes the service draw the stored
        // colour again.
        tap(option);
        assertTrue(option.isChecked());
        assertEquals(1, myShare.getInt("state", 0));
        assertEquals("UpdateColor", system.peekNextStartedService().getAction());
    }

    @Test
    public void nothingReachesTheServiceBeforePermissionNorWhileOff() {
        // The permission page started on creation is taken first; without the grant a swatch click
        // starts the page again, and a corner box sends nothing to the service.
        MainSetting2 screen = open();
        shadowOf(screen).getNextStartedActivityForResult();
        screen.findViewById(R.id.color2).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        ((CheckBox) screen.findViewById(R.id.leftbottom)).performClick();
        assertNull(system.getNextStartedService());

        // With the grant but state 2, swatch and radius changes send nothing; what the opening
        // itself started is cleared first.
        myShare.edit().putInt("state", 2).commit();
        ShadowSettings.setCanDrawOverlays(true);
        screen = open();
        system.clearStartedServices();
        screen.findViewById(R.id.color2).performClick();
        release(screen.findViewById(R.id.radius), 100);
        assertNull(system.getNextStartedService());
    }

    @Test
    public void thePositionChoiceIsStoredSentAndShownAgain() {
        MainSetting2 screen = openWithService();
        // rad_rear stores 1 under GSS_DISPLAY and sends one GSS_DISPLAY action; the null second
        // take shows no other intent went out.
        screen.findViewById(R.id.rad_rear).performClick();
        assertEquals(1, new SharePreferenceDatabase(app).getIntItem("GSS_DISPLAY"));
        assertEquals("GSS_DISPLAY", system.getNextStartedService().getAction());
        assertNull(system.getNextStartedService());

        // A new screen reads GSS_DISPLAY back and checks rad_rear instead of rad_front.
        MainSetting2 reopened = open();
        assertTrue(((RadioButton) reopened.findViewById(R.id.rad_rear)).isChecked());
        assertFalse(((RadioButton) reopened.findViewById(R.id.rad_front)).isChecked());
    }

    @Test
    public void aTurnOffLaunchTurnsTheOverlayOffAndGoesHome() {
        openWithService();
        // With every corner hidden nothing is sent after "Off": the screen reuses one intent.
        myShare.edit().putInt("LT", 1).putInt("LB", 1).putInt("RT", 1).putInt("RB", 1).commit();
        // The "turnOff" extra makes the screen store state 2, uncheck the switch, start the home
        // screen and send Off.
        MainSetting2 turnOff = Robolectric.buildActivity(MainSetting2.class,
                new Intent(app, MainSetting2.class).putExtra("id", "turnOff")).setup().get();
        assertEquals(2, myShare.getInt("state", 0));
        assertFalse(((Switch) turnOff.findViewById(R.id.option)).isChecked());
        Intent home = shadowOf(turnOff).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // peek keeps Off queued for deliverNext, which clears the notch.
        assertEquals("Off", system.peekNextStartedService().getAction());
        Overlay.deliverNext(service);
        assertEquals(0, Overlay.pixel(service, 360, 10));
    }
}
