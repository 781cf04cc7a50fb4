package battery.notch.battery.meter.overlay;

/**
 * Ad settings read by MainSetting2: whether the banner is shown, and its ad unit id.
 */
public class GreenApple_Const {
    public static boolean isActive_adMob = true;
    // A placeholder unit id: no publisher's.
    public static String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
}
