package battery.notch.battery.meter.overlay.bbbb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The app's start here, in Robolectric: launches MainSetting2 as the launcher does and plays the
 * system's part where the app hands over to it. The user grants the overlay permission on the page
 * that the screen opens, and FrameworkService2 is created with the intent that the screen sent.
 * Saves PNG screenshots of the settings screen and of the overlay under target/. It asserts
 * nothing. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainSetting2 screen = Robolectric.buildActivity(MainSetting2.class, launch).setup().get();

        Intent page = shadowOf(screen).getNextStartedActivityForResult().intent;
        System.out.println("The screen opened " + page.getAction() + " " + page.getData());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(page, Activity.RESULT_OK, null);

        Intent sent = shadowOf(app).getNextStartedService();
        System.out.println("The screen started " + sent.getComponent().getShortClassName()
                + " with " + sent.getAction());
        FrameworkService2 service = Robolectric.buildService(FrameworkService2.class, sent)
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();

        save(List.of(screen.getWindow().getDecorView()), Color.TRANSPARENT, "target/screen-settings.png");
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> overlay = new ArrayList<>(windows.getViews());
        overlay.remove(screen.getWindow().getDecorView());
        // The overlay alone, over a grey screen that stands for the apps under it.
        save(overlay, Color.LTGRAY, "target/screen-overlay.png");
    }

    /** Draws the views in turn over the background, as they stand on the screen, into a PNG. */
    private static void save(List<View> views, int background, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(views.get(0).getWidth(), views.get(0).getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(background);
        Canvas canvas = new Canvas(bitmap);
        for (View view : views) {
            view.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + new File(path).getAbsolutePath());
    }
}
