package battery.notch.battery.meter.overlay.bbbb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** Plays Android's part for the services: creates them with an intent and reads what they show. */
class Overlay {

    static FrameworkService2 start(Intent intent) {
        FrameworkService2 service = Robolectric.buildService(FrameworkService2.class, intent)
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** Hands the service the next intent that the app sent to it, as Android does. */
    static void deliverNext(FrameworkService2 service) {
        service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 2);
    }

    static List<View> views() {
        ShadowWindowManagerImpl windows = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    /** The colour of the overlay's drawing at (x, y), 0 where it leaves the screen clear. */
    static int pixel(FrameworkService2 service, int x, int y) {
        View view = service.myview;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}
