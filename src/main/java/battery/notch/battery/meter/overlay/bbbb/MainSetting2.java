/*
 * Lets the user configure an overlay drawn by FrameworkService2. It loads saved look and layout
 * values from the MyShare preferences into a color picker, two seek bars, a 16-swatch palette,
 * four corner checkboxes, an on/off row and a front/rear radio pair, and forwards each change to
 * the service. Every service command goes through one shared Intent whose action and extras are
 * rewritten before each send. startDrawService sends only after the Permission flag in MyShare is
 * true, and that flag is written once the overlay permission is confirmed. Color and seek bar
 * updates go out only while stateOfApp is 1, while the front/rear choice is kept in
 * SharePreferenceDatabase under GSS_DISPLAY. A banner ad and an options menu for consent, contact,
 * privacy, rating and sharing complete the screen.
 */
package battery.notch.battery.meter.overlay.bbbb;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import battery.notch.battery.meter.overlay.ChangeConsent_Activity;
import battery.notch.battery.meter.overlay.GreenApple_Const;
import battery.notch.battery.meter.overlay.PrivacyPolicy;
import battery.notch.battery.meter.overlay.R;
import battery.notch.battery.meter.overlay.SharePreferenceDatabase;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.ValueBar;

/**
 * The activity is its own listener for the picker, both seek bars, the swatches, the setting row
 * and the four corner checkboxes, so each callback tells its sources apart by view id. The two
 * radio buttons use the inner listener classes instead.
 */
public class MainSetting2 extends AppCompatActivity implements ColorPicker.OnColorChangedListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    ColorPicker mColorPicker;
    ValueBar mValueBar;
    OpacityBar mOpacity;
    /**
     * Progress values go to the service unchanged, but their labels show them divided by 10.
     */
    SeekBar mRadius, mHorizontal;
    RadioButton mRadFront, mRadRear;
    TextView mTextRadius, mTextHorizontal;
    /**
     * Shows the overlay on/off state. OnAndOffMode reads its check state to decide which way to
     * toggle, and it has no listener of its own here.
     */
    Switch mOption;
    CheckBox mLeftTop, mLeftBottom, mRightTop, mRightBottom;
    /**
     * Points at MyPref, and onCreate reads only Themes1 through it. A local variable with the same
     * name inside onCreate refers to MyShare instead.
     */
    SharedPreferences pref;
    /**
     * Reassigned in onCreate to an editor for the MyShare file, which it uses for the Permission
     * and state writes.
     */
    SharedPreferences.Editor editor;
    /**
     * Request code passed to the overlay permission screen. On denial it is handed back to
     * needPermissionDialog so the request can be repeated with the same code.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE_CHATHEAD = 1234;
    /**
     * stateOfApp is 1 while the overlay is on and 2 after it is switched off. It keeps the int
     * default 0 if the saved state is 2 at startup, so no updates are sent then. The corner fields
     * mirror the LB, LT, RT and RB keys.
     */
    int stateOfApp, stateLB, stateRT, stateRB, stateLT;
    /**
     * Single Intent aimed at FrameworkService2, built in onCreate and reused for every command.
     * Extras stay on it between sends, so an UpdateColor send also carries any Radius or
     * HorizontalBonus extra put there earlier.
     */
    private Intent intent;
    ImageView color1, color2, color3, color4, color5, color6, color7, color8, color9, color10, color11, color12, color13, color14, color15, color16;
    /**
     * Index i pairs with view color(i+1) and drawable color(i+1). setColorPalette and onClick both
     * depend on this order, and there are exactly 16 entries, one per ImageView.
     */
    private String[] color = {"#33b5e5", "#aa66cc", "#99cc00", "#fe4444", "#ff8800", "#9933cc", "#e58586", "#fe5da3",
            "#67b869", "#0284fe", "#ffbb33", "#cc0000", "#669900", "#cccccc", "#d4a88d", "#7948ef"};
    /**
     * Container that receives the banner AdView created in onCreate.
     */
    RelativeLayout layout;
    /**
     * Tappable row whose click is routed through onClick to OnAndOffMode.
     */
    LinearLayout mSetting;
    private Toolbar toolbar;
    /**
     * Set to this activity in onCreate. The rate and share menu items use it to get the package
     * name.
     */
    private Context context;
    /**
     * Ad consent flag read from pref_ads. A value of 0 builds a plain ad request, and any other
     * value adds the non-personalized extras.
     */
    int ads_const;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor1;
    SharedPreferences spref;
    /**
     * Holds GSS_DATA_INIT and GSS_DISPLAY, which are stored apart from the MyShare preferences
     * used for the overlay's look.
     */
    private SharePreferenceDatabase dbSharePreference;

    /**
     * Builds the AdMob network extras with npa set to "1", which requests non-personalized ads. It
     * is used only when ads_const is not 0.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Works out the anchored adaptive banner size from the display width converted from pixels to
     * density-independent pixels.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Example: 1080 px wide at density 2.625 gives 1080 / 2.625 = 411.4, which the cast
        // truncates to 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The order of steps matters. It sets up the ads, logs a MyPref value, initialises the
     * database, starts the service or requests permission, looks up views and registers listeners,
     * then pushes saved values into the views, which can fire those listeners. After that it
     * handles a turnOff launch, restores the corner boxes and aligns the radio buttons last.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        context = this;
        // pref_ads holds the ad consent choice. When the key is absent, ads_const is 0 and ads are
        // requested normally.
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);

        layout = findViewById(R.id.adView);

        // The whole ad setup sits in try/catch so an exception from the ad library cannot abort
        // onCreate. The two branches differ only in the extras bundle on the AdRequest.
        if (GreenApple_Const.isActive_adMob) {
            try {
                if (ads_const == 0) {
                    AdView adView = new AdView(this);
                    adView.setAdSize(getAdSize());
                    adView.setAdUnitId(GreenApple_Const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } else {
                    AdView adView = new AdView(this);
                    adView.setAdSize(getAdSize());
                    adView.setAdUnitId(GreenApple_Const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                            .build();
                    adView.loadAd(adRequest);
                }
            } catch (Exception e) {
            }
        }

        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor1 = pref.edit();
        // Reads Themes1 from MyPref, default 0, only to write it to the log.
        Log.d("TTTTTTTTTTT", "TTTTTTT" + pref.getInt("Themes1", 0));
        // Must exist before initDB and setPositionDisplayNotch, which both read through it.
        dbSharePreference = new SharePreferenceDatabase(this);
        initDB();
        // This local MyShare handle hides the MyPref field for the rest of onCreate. Every later
        // read and write in this method, including Permission, color, radius, opacity, state and
        // the corner keys, goes to MyShare.
        SharedPreferences pref =
                getApplicationContext().getSharedPreferences("MyShare", MODE_PRIVATE);

        // This is the shared command intent, and its first action is StartService.
        intent = new Intent(MainSetting2.this, FrameworkService2.class);
        intent.setAction("StartService");
        // Without overlay permission, the system settings screen opens and the Permission flag is
        // not written, so startDrawService stays silent until onActivityResult records it. With
        // permission, the service starts at once and the flag is set to true.
        if (!Utils.canDrawOverlays(MainSetting2.this)) {
            requestPermission(OVERLAY_PERMISSION_REQ_CODE_CHATHEAD);
        } else {
            startService(intent);
            editor = pref.edit();
            editor.putBoolean("Permission", true);
            // commit writes synchronously, so the Permission flag is stored before any later
            // startDrawService call reads it.
            editor.commit();
        }
        mColorPicker = findViewById(R.id.colorPicker);
        mOpacity = findViewById(R.id.seekbarOpacity);
        mValueBar = findViewById(R.id.seekbarColor);
        mRadius = findViewById(R.id.radius);
        mTextRadius = findViewById(R.id.textRadius);
        // The label uses integer division, so progress 65 shows "6" and progress 60 shows "6" as
        // well. It is refreshed again when setProgress below changes the value and fires
        // onProgressChanged.
        mTextRadius.setText(mRadius.getProgress() / 10 + "");
        mHorizontal = findViewById(R.id.horirantalLen);
        mTextHorizontal = findViewById(R.id.texthorirantal);
        mTextHorizontal.setText(mHorizontal.getProgress() / 10 + "");

        mOption = findViewById(R.id.option);
        mSetting = findViewById(R.id.setting);

        color1 = findViewById(R.id.color1);
        color2 = findViewById(R.id.color2);
        color3 = findViewById(R.id.color3);
        color4 = findViewById(R.id.color4);
        color5 = findViewById(R.id.color5);
        color6 = findViewById(R.id.color6);
        color7 = findViewById(R.id.color7);
        color8 = findViewById(R.id.color8);
        color9 = findViewById(R.id.color9);
        color10 = findViewById(R.id.color10);
        color11 = findViewById(R.id.color11);
        color12 = findViewById(R.id.color12);
        color13 = findViewById(R.id.color13);
        color14 = findViewById(R.id.color14);
        color15 = findViewById(R.id.color15);
        color16 = findViewById(R.id.color16);

        mRadFront = findViewById(R.id.rad_front);
        mRadRear = findViewById(R.id.rad_rear);


        mLeftTop = findViewById(R.id.lefttop);
        mLeftBottom = findViewById(R.id.leftbottom);
        mRightTop = findViewById(R.id.righttop);
        mRightBottom = findViewById(R.id.rightbottom);

        // Binding the opacity and value bars lets the picker's color include their alpha and
        // brightness. The old center color is set to the current color so both halves of the
        // center start equal.
        mColorPicker.addOpacityBar(mOpacity);
        mColorPicker.addValueBar(mValueBar);
        mColorPicker.setOldCenterColor(mColorPicker.getColor());
        // These listeners are registered before the saved values are applied below, so applying
        // those values can call back into this activity. stateOfApp is still 0 at that point, so
        // the color and seek bar handlers send nothing.
        mColorPicker.setOnColorChangedListener(this);
        mRadius.setOnSeekBarChangeListener(this);
        mHorizontal.setOnSeekBarChangeListener(this);
        color1.setOnClickListener(this);
        color2.setOnClickListener(this);
        color3.setOnClickListener(this);
        color4.setOnClickListener(this);
        color5.setOnClickListener(this);
        color6.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        color7.setOnClickListener(this);
        color8.setOnClickListener(this);
        color9.setOnClickListener(this);
        color10.setOnClickListener(this);
        color11.setOnClickListener(this);
        color12.setOnClickListener(this);
        color13.setOnClickListener(this);
        color14.setOnClickListener(this);
        color15.setOnClickListener(this);
        color16.setOnClickListener(this);

        mLeftBottom.setOnCheckedChangeListener(this);
        mLeftTop.setOnCheckedChangeListener(this);
        mRightBottom.setOnCheckedChangeListener(this);
        mRightTop.setOnCheckedChangeListener(this);

        // The saved look is read from MyShare. When a key is absent, the defaults are black,
        // radius 60, horizontal length 60 and opacity 250.
        int color = pref.getInt("color", Color.BLACK);
        mColorPicker.setColor(color);
        mValueBar.setColor(color);
        int value = pref.getInt("radius", 60);
        // setProgress reports a change through onProgressChanged, which only updates the label.
        // Nothing is sent to the service, because only onStopTrackingTouch sends seek bar values.
        mRadius.setProgress(value);
        value = pref.getInt("horizontalBonus", 60);
        mHorizontal.setProgress(value);
        value = pref.getInt("opacity", 250);
        mOpacity.setOpacity(value);
        editor = pref.edit();
        // state: 1 = overlay on, 2 = overlay off
        value = pref.getInt("state", -1);
        // A missing state reads -1 and counts as on, just like a stored 1, so a first launch turns
        // the switch on and stores 1. Only a stored 2 leaves the switch as the layout set it and
        // stateOfApp at 0.
        if (value != 2) {
            mOption.setChecked(true);
            stateOfApp = 1;
            editor.putInt("state", 1);
        }
        editor.commit();

        // Highlights the swatch matching the saved color, or resets every swatch when the color
        // matches no palette entry.
        setColorPalette(color);
        // A turnOff id in the launching intent switches the overlay off and then opens the home
        // screen. The null check keeps equals from being called on a missing extra.
        if (getIntent().getStringExtra("id") != null) {
            if (getIntent().getStringExtra("id").equals("turnOff")) {
                turnOffNotify();

                // The home intent needs FLAG_ACTIVITY_NEW_TASK. This activity is not finished, so
                // onCreate carries on with the corner and radio setup below.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
        }
        // corner states: 0 = shown, 1 = hidden
        stateLB = pref.getInt("LB", 0);
        stateLT = pref.getInt("LT", 0);
        stateRT = pref.getInt("RT", 0);
        stateRB = pref.getInt("RB", 0);
        // setChecked(true) on an unchecked box fires onCheckedChanged, which rewrites the same 0
        // and sends UpdateCheckbox if the Permission flag is set. A stored 1 leaves the box in
        // whatever state the layout gave it.
        if (stateRT == 0) {
            mRightTop.setChecked(true);
        }

        if (stateLB == 0) {
            mLeftBottom.setChecked(true);
        }
        if (stateLT == 0) {
            mLeftTop.setChecked(true);
        }
        if (stateRB == 0) {
            mRightBottom.setChecked(true);
        }
        // Picking a color on the wheel or moving the value bar re-runs setColorPalette, so the
        // highlight follows colors that equal a swatch and resets for any other color.
        mColorPicker.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                setColorPalette(color);
            }
        });
        mValueBar.setOnValueChangedListener(new ValueBar.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                setColorPalette(value);
            }
        });
        // The radio buttons are aligned before their listeners are attached. This way the startup
        // alignment neither writes GSS_DISPLAY nor sends a command.
        setPositionDisplayNotch();
        mRadFront.setOnCheckedChangeListener(new FrontPositionListener());
        mRadRear.setOnCheckedChangeListener(new RearPositionListener());
    }

    /**
     * Runs its body only while GSS_DATA_INIT reads -1. It then marks the data initialised and
     * defaults the notch position to 0 (front). It must run before setPositionDisplayNotch reads
     * GSS_DISPLAY.
     */
    private void initDB() {
        if (dbSharePreference.getIntItem("GSS_DATA_INIT") == -1) {
            dbSharePreference.addIntItem("GSS_DATA_INIT", 1);
            dbSharePreference.addIntItem("GSS_DISPLAY", 0);
        }
    }
/**
 * Listener for the front radio button. It acts only when the button becomes checked, so the
 * uncheck that setPositionDisplayNotch causes is ignored.
 */
class FrontPositionListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // 0 selects front; setPositionDisplayNotch then realigns both buttons. Unchecking the
            // rear button here fires its listener with false, which does nothing.
            dbSharePreference.addIntItem("GSS_DISPLAY", 0);
            setPositionDisplayNotch();
            // The intent carries no position extra; the new value exists only in
            // SharePreferenceDatabase. startDrawService sends it only when the Permission flag is
            // set.
            intent.setAction("GSS_DISPLAY");
            startDrawService();
        }
    }
}
    /**
     * Listener for the rear radio button, working the same way as FrontPositionListener but
     * storing 1. When it fires, the front button's uncheck inside setPositionDisplayNotch reaches
     * FrontPositionListener with false, which returns without acting.
     */
    class RearPositionListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // 1 selects rear. setPositionDisplayNotch treats every nonzero value the same way.
                dbSharePreference.addIntItem("GSS_DISPLAY", 1);
                setPositionDisplayNotch();
                intent.setAction("GSS_DISPLAY");
                startDrawService();
            }
        }
    }
    /**
     * Any stored value other than 0 selects rear, so only 0 means front. Both buttons are set
     * explicitly, which keeps the pair exclusive however the layout groups them.
     */
    void setPositionDisplayNotch(){
        int gssDisplay = dbSharePreference.getIntItem("GSS_DISPLAY");
        if (gssDisplay == 0) {
            mRadFront.setChecked(true);
            mRadRear.setChecked(false);
        } else {
            mRadFront.setChecked(false);
            mRadRear.setChecked(true);
        }
    }

    /**
     * Switches the overlay off when the screen is launched with the turnOff id. It sends Off,
     * records state 2 and the current opacity in MyShare, and removes the notification.
     */
    private void turnOffNotify() {
        SharedPreferences pref =
                getApplicationContext().getSharedPreferences("MyShare", MODE_PRIVATE);

        mOption.setChecked(false);
        // Off is sent only if the Permission flag is set, but the local state, preference writes
        // and notification cancel below happen either way.
        intent.setAction("Off");
        startDrawService();
        mOption.setChecked(false);
        stateOfApp = 2;
        SharedPreferences.Editor editor = pref.edit();
        // Saving the opacity lets the next onCreate restore the opacity bar from this value
        // instead of the default 250.
        editor.putInt("opacity", mOpacity.getOpacity());
        editor.putInt("state", stateOfApp);
        editor.commit();
        cancelNotification();
    }

    /**
     * Cancels the notification posted under id 101. If nothing is posted under that id, the call
     * has no effect.
     */
    public void cancelNotification() {
        NotificationManager nMgr = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(101);
    }

    /**
     * Finds the first palette entry equal to color and sets only that swatch's background, leaving
     * the other swatches unchanged. With no match, every swatch is reset. Color.parseColor gives a
     * six-digit entry full alpha, so a color with any lower alpha never matches. The strings are
     * parsed again on every call.
     */
    private void setColorPalette(int color) {
        if (color == Color.parseColor(this.color[0])) {
            color1.setBackground(getResources().getDrawable(R.drawable.color1));
        } else if (color == Color.parseColor(this.color[1])) {
            color2.setBackground(getResources().getDrawable(R.drawable.color2));
        } else if (color == Color.parseColor(this.color[2])) {
            color3.setBackground(getResources().getDrawable(R.drawable.color3));
        } else if (color == Color.parseColor(this.color[3])) {
            color4.setBackground(getResources().getDrawable(R.drawable.color4));
        } else if (color == Color.parseColor(this.color[4])) {
            color5.setBackground(getResources().getDrawable(R.drawable.color5));
        } else if (color == Color.parseColor(this.color[5])) {
            color6.setBackground(getResources().getDrawable(R.drawable.color6));
        } else if (color == Color.parseColor(this.color[6])) {
            color7.setBackground(getResources().getDrawable(R.drawable.color7));
        } else if (color == Color.parseColor(this.color[7])) {
            color8.setBackground(getResources().getDrawable(R.drawable.color8));
        } else if (color == Color.parseColor(this.color[8])) {
            color9.setBackground(getResources().getDrawable(R.drawable.color9));
        } else if (color == Color.parseColor(this.color[9])) {
            color10.setBackground(getResources().getDrawable(R.drawable.color10));
        } else if (color == Color.parseColor(this.color[10])) {
            color11.setBackground(getResources().getDrawable(R.drawable.color11));
        } else if (color == Color.parseColor(this.color[11])) {
            color12.setBackground(getResources().getDrawable(R.drawable.color12));
        } else if (color == Color.parseColor(this.color[12])) {
            color13.setBackground(getResources().getDrawable(R.drawable.color13));
        } else if (color == Color.parseColor(this.color[13])) {
            color14.setBackground(getResources().getDrawable(R.drawable.color14));
        } else if (color == Color.parseColor(this.color[14])) {
            color15.setBackground(getResources().getDrawable(R.drawable.color15));
        } else if (color == Color.parseColor(this.color[15])) {
            color16.setBackground(getResources().getDrawable(R.drawable.color16));
        } else {
            // Reached for any color outside the palette, including the black default, since no
            // entry is #000000.
            clearColorAll();
        }
    }

    @Override
    public void onColorChanged(int color) {
        if (stateOfApp == 1) {
            intent.putExtra("Color", mColorPicker.getColor());
            intent.setAction("UpdateColor");
            startDrawService();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only updates the labels. fromUser is ignored, so programmatic setProgress calls refresh
        // the labels too.
        if (seekBar.getId() == R.id.radius) {
            mTextRadius.setText(mRadius.getProgress() / 10 + "");
        }
        if (seekBar.getId() == R.id.horirantalLen) {
            mTextHorizontal.setText(mHorizontal.getProgress() / 10 + "");
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (stateOfApp == 1) {
            if (seekBar.getId() == R.id.radius) {
                intent.putExtra("Radius", mRadius.getProgress());
                intent.setAction("UpdateRadius");
            }
            if (seekBar.getId() == R.id.horirantalLen) {
                intent.putExtra("HorizontalBonus", mHorizontal.getProgress());
                intent.setAction("UpdateHorizontalBonus");
            }
            startDrawService();
        }
    }

    @Override
    public void onClick(View v) {

        if (Utils.canDrawOverlays(MainSetting2.this)) {
            // clearColor runs before the switch, so the background each case sets on the tapped
            // swatch is applied last.
            clearColor(v);
            switch (v.getId()) {
                case R.id.color1:
                    color1.setBackground(getResources().getDrawable(R.drawable.color1));
                    // Setting the picker may report through onColorChanged, which sends
                    // UpdateColor with the picker's color while the overlay is on. The value bar
                    // is given the same color so both controls agree.
                    mColorPicker.setColor(Color.parseColor(color[0]));
                    mValueBar.setColor(Color.parseColor(color[0]));
                    break;
                case R.id.color2:
                    color2.setBackground(getResources().getDrawable(R.drawable.color2));
                    mColorPicker.setColor(Color.parseColor(color[1]));
                    mValueBar.setColor(Color.parseColor(color[1]));
                    break;
                case R.id.color3:
                    color3.setBackground(getResources().getDrawable(R.drawable.color3));
                    mColorPicker.setColor(Color.parseColor(color[2]));
                    mValueBar.setColor(Color.parseColor(color[2]));
                    break;
                case R.id.color4:
                    color4.setBackground(getResources().getDrawable(R.drawable.color4));
                    mColorPicker.setColor(Color.parseColor(color[3]));
                    mValueBar.setColor(Color.parseColor(color[3]));
                    break;
                case R.id.color5:
                    color5.setBackground(getResources().getDrawable(R.drawable.color5));
                    mColorPicker.setColor(Color.parseColor(color[4]));
                    mValueBar.setColor(Color.parseColor(color[4]));
                    break;
                case R.id.color6:
                    color6.setBackground(getResources().getDrawable(R.drawable.color6));
                    mColorPicker.setColor(Color.parseColor(color[5]));
                    mValueBar.setColor(Color.parseColor(color[5]));
                    break;
                case R.id.color7:
                    color7.setBackground(getResources().getDrawable(R.drawable.color7));
                    mColorPicker.setColor(Color.parseColor(color[6]));
                    mValueBar.setColor(Color.parseColor(color[6]));
                    break;
                case R.id.color8:
                    color8.setBackground(getResources().getDrawable(R.drawable.color8));
                    mColorPicker.setColor(Color.parseColor(color[7]));
                    mValueBar.setColor(Color.parseColor(color[7]));
                    break;
                case R.id.color9:
                    color9.setBackground(getResources().getDrawable(R.drawable.color9));
                    mColorPicker.setColor(Color.parseColor(color[8]));
                    mValueBar.setColor(Color.parseColor(color[8]));
                    break;
                case R.id.color10:
                    color10.setBackground(getResources().getDrawable(R.drawable.color10));
                    mColorPicker.setColor(Color.parseColor(color[9]));
                    mValueBar.setColor(Color.parseColor(color[9]));
                    break;
                case R.id.color11:
                    color11.setBackground(getResources().getDrawable(R.drawable.color11));
                    mColorPicker.setColor(Color.parseColor(color[10]));
                    mValueBar.setColor(Color.parseColor(color[10]));
                    break;
                case R.id.color12:
                    color12.setBackground(getResources().getDrawable(R.drawable.color12));
                    mColorPicker.setColor(Color.parseColor(color[11]));
                    mValueBar.setColor(Color.parseColor(color[11]));
                    break;
                case R.id.color13:
                    color13.setBackground(getResources().getDrawable(R.drawable.color13));
                    mColorPicker.setColor(Color.parseColor(color[12]));
                    mValueBar.setColor(Color.parseColor(color[12]));
                    break;
                case R.id.color14:
                    color14.setBackground(getResources().getDrawable(R.drawable.color14));
                    mColorPicker.setColor(Color.parseColor(color[13]));
                    mValueBar.setColor(Color.parseColor(color[13]));
                    break;
                case R.id.color15:
                    color15.setBackground(getResources().getDrawable(R.drawable.color15));
                    mColorPicker.setColor(Color.parseColor(color[14]));
                    mValueBar.setColor(Color.parseColor(color[14]));
                    break;
                case R.id.color16:
                    color16.setBackground(getResources().getDrawable(R.drawable.color16));
                    mColorPicker.setColor(Color.parseColor(color[15]));
                    mValueBar.setColor(Color.parseColor(color[15]));
                    break;
                case R.id.setting:
                    // The setting row toggles the overlay. clearColor has no case for its id, so
                    // no swatch is reset first.
                    OnAndOffMode();
                    break;
            }
        } else {
            requestPermission(OVERLAY_PERMISSION_REQ_CODE_CHATHEAD);
        }
    }

    /**
     * Restores each of the 16 swatches to its own drawable. It is used when the current color
     * matches no palette entry.
     */
    private void clearColorAll() {
        color1.setBackground(getResources().getDrawable(R.drawable.color1));
        color2.setBackground(getResources().getDrawable(R.drawable.color2));
        color3.setBackground(getResources().getDrawable(R.drawable.color3));
        color4.setBackground(getResources().getDrawable(R.drawable.color4));
        color5.setBackground(getResources().getDrawable(R.drawable.color5));
        color6.setBackground(getResources().getDrawable(R.drawable.color6));
        color7.setBackground(getResources().getDrawable(R.drawable.color7));
        color8.setBackground(getResources().getDrawable(R.drawable.color8));
        color9.setBackground(getResources().getDrawable(R.drawable.color9));
        color10.setBackground(getResources().getDrawable(R.drawable.color10));
        color11.setBackground(getResources().getDrawable(R.drawable.color11));
        color12.setBackground(getResources().getDrawable(R.drawable.color12));
        color13.setBackground(getResources().getDrawable(R.drawable.color13));
        color14.setBackground(getResources().getDrawable(R.drawable.color14));
        color15.setBackground(getResources().getDrawable(R.drawable.color15));
        color16.setBackground(getResources().getDrawable(R.drawable.color16));
    }

    /**
     * Resets swatch backgrounds chosen by the tapped view's id before onClick styles the tapped
     * swatch. Ids without a case, such as the setting row, reach default and change nothing.
     */
    private void clearColor(View v) {
        switch (v.getId()) {
            case R.id.color1:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color6.setBackground(getResources().getDrawable(R.drawable.color6));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color2:
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color6.setBackground(getResources().getDrawable(R.drawable.color6));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color3:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color6.setBackground(getResources().getDrawable(R.drawable.color6));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color4:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color6.setBackground(getResources().getDrawable(R.drawable.color6));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color5:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color6.setBackground(getResources().getDrawable(R.drawable.color6));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color6:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color7:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color6.setBackground(getResources().getDrawable(R.drawable.color6));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color8:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color9:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color10:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color11:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color12:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color13:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color14:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color15:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color16.setBackground(getResources().getDrawable(R.drawable.color16));

                break;
            case R.id.color16:
                color2.setBackground(getResources().getDrawable(R.drawable.color2));
                color3.setBackground(getResources().getDrawable(R.drawable.color3));
                color4.setBackground(getResources().getDrawable(R.drawable.color4));
                color5.setBackground(getResources().getDrawable(R.drawable.color5));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                color7.setBackground(getResources().getDrawable(R.drawable.color7));
                color8.setBackground(getResources().getDrawable(R.drawable.color8));
                color9.setBackground(getResources().getDrawable(R.drawable.color9));
                color10.setBackground(getResources().getDrawable(R.drawable.color10));
                color11.setBackground(getResources().getDrawable(R.drawable.color11));
                color12.setBackground(getResources().getDrawable(R.drawable.color12));
                color13.setBackground(getResources().getDrawable(R.drawable.color13));
                color14.setBackground(getResources().getDrawable(R.drawable.color14));
                color15.setBackground(getResources().getDrawable(R.drawable.color15));
                color1.setBackground(getResources().getDrawable(R.drawable.color1));
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the overlay from the switch's current state and stores the result under state in
     * MyShare, 2 for off and 1 for on. This matches what onCreate reads at the next start.
     */
    private void OnAndOffMode() {
        SharedPreferences pref =
                getApplicationContext().getSharedPreferences("MyShare", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = pref.edit();
        // A checked switch means the overlay is on, so this tap turns it off.
        if (mOption.isChecked()) {
            intent.setAction("Off");
            startDrawService();
            mOption.setChecked(false);
            stateOfApp = 2;
            // Opacity is saved only when turning off. Turning on sends UpdateColor with whatever
            // Color and other extras the shared intent already holds.
            editor2.putInt("opacity", mOpacity.getOpacity());

        } else {
            intent.setAction("UpdateColor");
            startDrawService();
            mOption.setChecked(true);
            stateOfApp = 1;
        }
        editor2.putInt("state", stateOfApp);
        editor2.commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences pref =
                getApplicationContext().getSharedPreferences("MyShare", MODE_PRIVATE);
        SharedPreferences.Editor editor3 = pref.edit();
        switch (buttonView.getId()) {
            case R.id.lefttop:
                if (!isChecked) {
                    stateLT = 1;
                    editor3.putInt("LT", 1);

                } else {
                    stateLT = 0;
                    editor3.putInt("LT", 0);
                }
                break;
            case R.id.leftbottom:
                if (!isChecked) {
                    stateLB = 1;
                    editor3.putInt("LB", 1);
                } else {
                    stateLB = 0;
                    editor3.putInt("LB", 0);
                }
                break;
            case R.id.righttop:
                if (!isChecked) {
                    stateRT = 1;
                    editor3.putInt("RT", 1);
                } else {
                    stateRT = 0;
                    editor3.putInt("RT", 0);
                }
                break;
            case R.id.rightbottom:
                if (!isChecked) {
                    stateRB = 1;
                    editor3.putInt("RB", 1);
                } else {
                    stateRB = 0;
                    editor3.putInt("RB", 0);
                }
                break;
        }
        // commit runs before the send, so MyShare already holds the new corner value when
        // UpdateCheckbox goes out. The intent adds no extra of its own for the corners.
        editor3.commit();
        intent.setAction("UpdateCheckbox");
        startDrawService();
    }

    /**
     * The single send path for every command. It reads the Permission flag fresh from MyShare on
     * each call, and nothing in this class sets it back to false. The null check covers calls made
     * before onCreate builds the intent.
     */
    private void startDrawService() {
        boolean isPermission = getApplicationContext()
                .getSharedPreferences("MyShare", Context.MODE_PRIVATE).getBoolean("Permission", false);
        if (isPermission) {
            if (intent != null) {
                startService(intent);
            }
        }
    }

    /**
     * Opens the system screen where the user can grant drawing over other apps to this package,
     * and the result returns to onActivityResult. The local intent hides the shared service
     * intent, which stays unchanged.
     */
    private void requestPermission(int code) {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, code);
    }

    /**
     * Handles the return from the permission screen. On success it stores the Permission flag,
     * checks the switch and sends a command; otherwise it asks the user again.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked; the permission is re-read directly, so any
        // returning result is treated as the end of the permission flow.
        if (Utils.canDrawOverlays(this)) {
            SharedPreferences pref =
                    getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("Permission", true);
            editor.commit();
            mOption.setChecked(true);
            // Sends whatever action the shared intent last held. Checking the switch does not
            // change that action, because the switch has no listener.
            startDrawService();
        } else {
            needPermissionDialog(requestCode);
        }
    }

    /**
     * Only calls the superclass. Saved values are loaded once in onCreate, not refreshed on
     * resume.
     */
    protected void onResume() {
        super.onResume();

    }

    /**
     * Explains that permission is needed and offers to request it again with the same code.
     */
    private void needPermissionDialog(final int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You need to allow permission");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        requestPermission(code);
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Cancel only unchecks the switch. stateOfApp and the stored state are
                        // left unchanged.
                        mOption.setChecked(false);
                    }
                });
        // The dialog cannot be dismissed with back or an outside tap, so the user must choose. OK
        // reopens the permission screen, which can lead back here if permission is still denied.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;

            case R.id.change_consent:
                Intent intent = new Intent(MainSetting2.this, ChangeConsent_Activity.class);
                startActivity(intent);

                return true;

            // Builds a mail intent typed message/rfc822 with one recipient and an empty subject
            // and body. If no app can handle it, the exception is caught and the tap does nothing.
            case R.id.contact:
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@example.com"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return true;

            case R.id.privacy:
                Intent intent2 = new Intent(MainSetting2.this, PrivacyPolicy.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing PrivacyPolicy activity in the task,
                // closing anything above it, instead of stacking a second one.
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                return true;


            case R.id.rate:
                // The store listing URL is built from this package's name, and the link opens only
                // when isOnline reports a network. Otherwise a centered toast is shown.
                if (isOnline()) {
                    Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent3);
                } else {
                    Toast toast1 = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                }
                return true;

            case R.id.share:
                // Shares a text that ends with this package's store link through a chooser, again
                // only when a network is connected or connecting.
                if (isOnline()) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");

                    String shareText = "Hi! I'm using a Battery Notch application. Check it out:http://play.google.com/store/apps/details?id=" + context.getPackageName();
                    i.putExtra(Intent.EXTRA_TEXT, shareText);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(i, "Share with Friends"));
                } else {
                    Toast toast1 = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                }
                return true;
            default:
                // Any other item falls back to the superclass, which returns false for items it
                // does not handle.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting.
     * getActiveNetworkInfo returns null with no active network, which gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
}
