/*
 * Robolectric tests of MainSetting2's options menu, its ad banner and the two screens the menu
 * opens. Menu clicks are checked through the intents the screen starts and the toasts it shows.
 * The banner is checked through the AdRequest its AdView loaded: with no stored consent it carries
 * no AdMob extras, and after ChangeConsent_Activity stores the non-personalized choice it carries
 * "npa" set to "1".
 */
package battery.notch.battery.meter.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import battery.notch.battery.meter.overlay.bbbb.MainSetting2;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuAndAdsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Expects the adView row to hold exactly one child, the AdView, and returns the request it
     * loaded so a test can read its network extras.
     */
    private static AdRequest bannerRequest(MainSetting2 screen) {
        ViewGroup row = screen.findViewById(R.id.adView);
        assertEquals(1, row.getChildCount());
        return ((AdView) row.getChildAt(0)).getLoadedRequest();
    }

    /**
     * Mail and share intents go out wrapped in a chooser; this checks the outer action and returns
     * the wrapped intent from EXTRA_INTENT.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        // Granting first means the screen starts no permission page on creation, so the started
        // activities read below are the menu's alone.
        ShadowSettings.setCanDrawOverlays(true);
        MainSetting2 screen = Robolectric.setupActivity(MainSetting2.class);
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(shadow.clickMenuItem(R.id.change_consent));
        assertEquals(ChangeConsent_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadow.clickMenuItem(R.id.contact));
        Intent mail = chosen(shadow.getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertTrue(shadow.clickMenuItem(R.id.privacy));
        assertEquals(PrivacyPolicy.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // isFinishing is checked false first, so the finish seen next comes from the Up item,
        // android.R.id.home.
        assertFalse(screen.isFinishing());
        assertTrue(shadow.clickMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());

        // A fresh screen is needed because the first one is already finishing; back must finish
        // this one too.
        MainSetting2 other = Robolectric.setupActivity(MainSetting2.class);
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void rateAndShareNeedTheInternet() {
        ShadowSettings.setCanDrawOverlays(true);
        MainSetting2 screen = Robolectric.setupActivity(MainSetting2.class);
        ShadowActivity shadow = shadowOf(screen);
        shadow.clickMenuItem(R.id.rate);
        // With the default active network, rate starts the store page whose address ends in the
        // package name.
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.share);
        Intent share = chosen(shadow.getNextStartedActivity());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getPackageName()));
        assertNull(ShadowToast.getLatestToast());

        // With the active network set to null, rate and share start nothing and each shows the
        // no-connection toast, two in all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadow.clickMenuItem(R.id.rate);
        shadow.clickMenuItem(R.id.share);
        assertNull(shadow.getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBannerIsAddedAndLoaded() {
        AdRequest request = bannerRequest(Robolectric.setupActivity(MainSetting2.class));
        assertNull(request.getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void theConsentChoiceReachesTheNextBanner() {
        // The non_personalized button stores 1 under ads_const in pref_ads and finishes; the next
        // MainSetting2 reads it into its banner request.
        ChangeConsent_Activity consent = Robolectric.setupActivity(ChangeConsent_Activity.class);
        consent.findViewById(R.id.non_personalized).performClick();
        assertTrue(consent.isFinishing());
        // The read default 0 differs from the expected 1, so this fails if nothing was written;
        // the later read of 0 uses default 1 for the same reason.
        assertEquals(1, app.getSharedPreferences("pref_ads", Context.MODE_PRIVATE).getInt("ads_const", 0));
        AdRequest request = bannerRequest(Robolectric.setupActivity(MainSetting2.class));
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        Robolectric.setupActivity(ChangeConsent_Activity.class).findViewById(R.id.personalized).performClick();
        assertEquals(0, app.getSharedPreferences("pref_ads", Context.MODE_PRIVATE).getInt("ads_const", 1));
    }

    @Test
    public void thePrivacyPolicyIsShown() {
        PrivacyPolicy policy = Robolectric.setupActivity(PrivacyPolicy.class);
        // PrivacyPolicy sets a ScrollView as its whole content, so the content frame's first child
        // is the ScrollView and its first child the TextView.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) scroll.getChildAt(0)).getText().toString();
        assertTrue(text.startsWith("Privacy policy"));
        assertTrue(text.contains("ads"));
    }
}
