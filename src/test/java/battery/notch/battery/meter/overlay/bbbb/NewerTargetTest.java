/*
 * Builds the settings screen and the meter service under Robolectric with the app's target raised
 * to 24, checking that the option switch starts checked and that the service adds no window view.
 */
package battery.notch.battery.meter.overlay.bbbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import battery.notch.battery.meter.overlay.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screen and the services on a target of 24 or later, where each opens "MyShare" first. */
@RunWith(RobolectricTestRunner.class)
public class NewerTargetTest {

    @Before
    public void targetNougat() {
        // This runs before each test, so both components below are created under this target.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
    }

    @Test
    public void theSettingsScreenOpens() {
        MainSetting2 screen = Robolectric.setupActivity(MainSetting2.class);
        assertTrue(((Switch) screen.findViewById(R.id.option)).isChecked());
    }

    @Test
    public void theMeterServiceStarts() {
        Robolectric.buildService(FrameworkService1.class).create();
        // Only create runs and no start command is sent, so zero views means creation alone
        // attached nothing.
        assertEquals(0, Overlay.views().size());
    }
}
