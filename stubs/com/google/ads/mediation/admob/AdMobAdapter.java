// Stand-in for the ads SDK, which is not served here: only the class that MainSetting2 names
// to attach its non-personalized extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
