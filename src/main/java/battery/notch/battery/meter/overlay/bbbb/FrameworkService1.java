/*
 * Keeps two overlay windows on screen from a started service: a full-screen MyMapView painted with
 * a stored colour, and an inflated layout with an image and percent text. BatteryInfoReceiver
 * updates that layout on each battery-changed broadcast, using the "Themes1" theme in "MyPref".
 * onCreate builds the battery layout and registers the receiver, and handleStart adds both windows
 * once "Permission" in "MyShare" is true. onStartCommand dispatches on the intent action to change
 * colour, radius, horizontal offset or corner flags, or to turn the overlay off, and saves
 * settings through updateData. The "state" value in "MyShare" decides whether the foreground
 * notification is shown or removed.
 */
package battery.notch.battery.meter.overlay.bbbb;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import battery.notch.battery.meter.overlay.R;

public class FrameworkService1 extends Service {
    MyMapView myview;
    /**
     * mColor is the fill colour MyMapView paints with, mRadius and mHorizontal are saved under
     * "radius" and "horizontalBonus", and mDeltaX is mHorizontal minus 60.
     */
    int mColor, mRadius, mDeltaX, mHorizontal;
    /**
     * Corner flags loaded from the "LT", "LB", "RT" and "RB" preferences, 0 when unset.
     */
    int mLT, mLB, mRT, mRB;
    Canvas mCanvas;
    WindowManager windowManager;
    /**
     * Rebuilt in handleStart; that instance is the one passed to addView and updateViewLayout for
     * both windows.
     */
    WindowManager.LayoutParams params;
    int statusBarHeight;
    NotificationManager notificationManager;
    NotificationCompat.Builder builder;
     private TextView percent;
    private SharedPreferences sharedPreferences;
    String CHANNEL_ID = "my_channel";
    private LayoutInflater inflater;
    private ViewGroup mView;
    private WindowManager manager;
    private LinearLayout view;
    private LayoutInflater layoutInflater;
    /**
     * Static so BatteryInfoReceiver can write to them; createBatteryView sets them before the
     * receiver is registered.
     */
    public static ImageView img;
    public static TextView tv_batter;
    private BroadcastReceiver mBatInfoReceiver = new BatteryInfoReceiver();
    CharSequence name = "Channel name";
   SharedPreferences pref ;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before registerReceiver, because it sets tv_batter and img, which the battery
        // receiver writes to.
        createBatteryView();
        pref =getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current level soon after
        // registering rather than waiting for the next change; onDestroy unregisters it.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Log.d("TTTTTTTTTTT", "TTTTTTT" + pref.getInt("Themes1" ,  0));

        Log.d("TanTan", "Init Framework Service");
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
        Boolean permission = preferences.getBoolean("Permission", false);
        // The overlay windows are added only when "Permission" is stored as true. Otherwise myview
        // stays null until onStartCommand finds the flag set.
        if (permission) {
            handleStart();
        }
    }

    private void createBatteryView() {
        // 25 dp converted to pixels and rounded up: at density 2.625 this is 65.625, giving 66.
        statusBarHeight = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);

        layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so it is shown only when handleStart adds it as its own window.
        view = (LinearLayout) layoutInflater.inflate(R.layout.meterview12, null);

        manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android Pie and above code
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
            Log.d("sss","");
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
            Log.d("sss1","");

        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // These sizes and this gravity stay on this params instance only; handleStart assigns a
        // new params before the battery layout is added.
        params.width = 0;
        params.height = 100;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;

        params.gravity = 100;
        params.format = PixelFormat.TRANSLUCENT;
        tv_batter = view.findViewById(R.id.tv_batter);

        img = view.findViewById(R.id.img);
}

    /**
     * On Android O and later, creates the "my_channel" channel and makes the service foreground
     * with notification id 1. Creating an existing channel only updates it, so repeat calls are
     * allowed. Below O nothing is posted.
     */
    public void DisplayNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("Battery Notch")
                    .setContentText("Battery Notch running in background")
                    .setSmallIcon(R.drawable.icon128)
                    .build();
            startForeground(1, notification);
        }
    }

    /**
     * Cancels notification id 101, then stopForeground(true) drops foreground status and removes
     * the id 1 notification posted by DisplayNotification; the service itself keeps running.
     */
    public void cancelNotification() {


        NotificationManager notifier = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notifier.cancel(101);
        stopForeground(true);
    }

    /**
     * Adds both overlay windows, then sets the notification from "state". Each call adds the
     * windows again, so onStartCommand calls it only while myview is null.
     */
    private void handleStart() {
        Log.d("TanTan", "handleStart");
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // getData fills the fields before MyMapView exists, so its first draw uses the stored
        // settings.
        getData();
        myview = new MyMapView(this);
        // Replaces the params from createBatteryView; the same object goes to both addView calls
        // below, so the battery layout also gets these values.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        // This second block overrides the first. Below O the type ends as TYPE_SYSTEM_OVERLAY and
        // the flags as not focusable, not touchable and in screen. On O and later the flags stay
        // those given to the constructor. On every version the window is MATCH_PARENT in both
        // directions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        windowManager.addView(myview, params);
        manager.addView(view, params);
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
        int state = preferences.getInt("state", 0);
        // State 1 keeps a foreground notification; any other state removes it.
        if(state == 1){
            DisplayNotification();
        }
        else {
            cancelNotification();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBatInfoReceiver);
        // The windows are removed only when handleStart added them, which myview being set marks;
        // removing a view that was never added would throw.
        if (myview != null) {
            windowManager.removeView(myview);
            manager.removeView(view);
            Log.d("TanTan", "Remove view");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Preferences are read on every start, so a newly stored "Permission" or "state" takes
        // effect without recreating the service.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
        Boolean permission = preferences.getBoolean("Permission", false);
        // An intent with no action or an empty action, including the null intent a sticky restart
        // delivers, skips all handling and only reaches the return below.
        if (intent != null && intent.getAction() != null && !intent.getAction().equals("")) {
            if (permission) {
                // "Permission" may have been stored after onCreate, which then added no overlay.
                if (myview == null) {
                    handleStart();
                }

                // -100 marks a missing "Color" extra; then the saved colour is used, or black if
                // none is saved.
                if (intent.getAction().compareTo("UpdateColor") == 0) {
                    Log.d("TanTan", "UpdateColor");
                    mColor = intent.getIntExtra("Color", -100);
                    if (mColor == -100) {
                        mColor = preferences.getInt("color", Color.BLACK);//default color black
                    }
                    // invalidate schedules a redraw with the new value, updateViewLayout reapplies
                    // params, and updateData saves the settings; the next two actions follow the
                    // same steps.
                    myview.invalidate();
                    windowManager.updateViewLayout(myview, params);
                    updateData();
                } else if (intent.getAction().compareTo("UpdateRadius") == 0) {
                    Log.d("TanTan", "UpdateRadius");
                    // -200 marks a missing "Radius" extra, falling back to the saved radius or 60.
                    mRadius = intent.getIntExtra("Radius", -200);
                    if (mRadius == -200) {
                        mRadius = preferences.getInt("radius", 60);//default
                    }
                    myview.invalidate();
                    windowManager.updateViewLayout(myview, params);
                    updateData();
                } else if (intent.getAction().compareTo("UpdateHorizontalBonus") == 0) {
                    // -201 means the extra is missing. mDeltaX is the offset from 60, so a bonus
                    // of 75 gives 15.
                    mHorizontal = intent.getIntExtra("HorizontalBonus", -201);
                    Log.d("TanTan", "UpdateHorizontalBonus===" + mHorizontal);
                    if (mHorizontal == -201) {
                        mHorizontal = preferences.getInt("horizontalBonus", 60);//default
                    }
                    mDeltaX = mHorizontal - 60;
                    myview.invalidate();
                    windowManager.updateViewLayout(myview, params);
                    updateData();
                }

                if (intent.getAction().compareTo("StartService") == 0) {
                    Log.d("TanTan", "StartService");
                }
                if (intent.getAction().compareTo("Off") == 0) {
                    Log.d("TanTan", "Off");
                    // updateData runs before mColor becomes 0, so the colour it may save is the
                    // one in use. The window stays added but is painted with colour 0, which is
                    // fully transparent.
                    updateData();
                    mColor = 0;
                    myview.invalidate();
                    windowManager.updateViewLayout(myview, params);
                    manager.updateViewLayout(view, params);
                    // Stops the service the incoming intent names. If that is this service,
                    // onDestroy later removes both windows and unregisters the receiver.
                    stopService(intent);
                    cancelNotification();
                }

                // Corner flags are read from preferences, not from extras, so the sender must save
                // "LB", "LT", "RB" and "RT" before sending this action. Only the MyMapView window
                // is refreshed.
                if (intent.getAction().compareTo("UpdateCheckbox") == 0) {
                    Log.d("TanTan", "UpdateCheckbox");
                    mLB = preferences.getInt("LB", 0);
                    mLT = preferences.getInt("LT", 0);
                    mRB = preferences.getInt("RB", 0);
                    mRT = preferences.getInt("RT", 0);
                    myview.invalidate();
                    windowManager.updateViewLayout(myview, params);
                } else if (intent.getAction().compareTo("Off") != 0) {
                    // Any action other than UpdateCheckbox and Off reaches this check. With state
                    // 1, the foreground notification is posted again.
                    if (preferences.getInt("state", 0) == 1) {
                        DisplayNotification();

                    }
                }
            }
        }
        // The first start returns Service's default, which is START_STICKY for apps targeting any
        // recent API level. Any later start returns START_NOT_STICKY.
        if (startId == 1) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            return START_NOT_STICKY;
        }
    }


    /**
     * Saves mColor, mRadius and mHorizontal under "color", "radius" and "horizontalBonus" in
     * "MyShare".
     */
    public void updateData() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // While the overlay is off (state 2), mColor holds the hidden 0, not the user's colour.
        if (preferences.getInt("state", 0) != 2) {
            editor.putInt("color", mColor);
        }
        editor.putInt("radius", mRadius);
        editor.putInt("horizontalBonus", mHorizontal);
        // commit writes before returning, so a getData call right after sees these values.
        editor.commit();
    }

    /**
     * Loads all overlay settings from "MyShare" into the fields. Defaults are black for the
     * colour, 60 for radius and horizontal bonus, and 0 for the corner flags.
     */
    public void getData() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
        // A missing "state" reads as -1 here, unlike the 0 default elsewhere; only the value 2
        // matters in this method.
        int state = preferences.getInt("state", -1);
        // With state 2, mColor always ends at 0. A non-zero stored colour such as black is
        // replaced by 0, and a stored 0 is read as 0 by the else branch. Any other state uses the
        // stored colour.
        if (state == 2 && preferences.getInt("color", Color.BLACK) != 0) {
            mColor = 0;
        } else {
            mColor = preferences.getInt("color", Color.BLACK);//default color black
        }
        mRadius = preferences.getInt("radius", 60);//default
        mHorizontal = preferences.getInt("horizontalBonus", 60);//default
        mLB = preferences.getInt("LB", 0);
        mLT = preferences.getInt("LT", 0);
        mRB = preferences.getInt("RB", 0);
        mRT = preferences.getInt("RT", 0);
    }

    /**
     * Full-screen overlay view; as an inner class it reads the service's mColor and other settings
     * directly when drawn.
     */
    private class MyMapView extends View {
        Paint paint = null;
        int mStatusBarHeight = 0;

        public MyMapView(Context context) {
            super(context);
            paint = new Paint();
            // The status bar height is looked up once, when the view is built.
            mStatusBarHeight = getStatusBarHeight(context.getResources());
        }

        /**
         * Looks up the framework dimen "status_bar_height". getIdentifier returns 0 when no such
         * resource exists, and the method then returns 0.
         */
        public int getStatusBarHeight(Resources res) {
            int result = 0;
            int resourceId =
                    res.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }

        @Override
        public void draw(Canvas canvas) {
            Log.d("TanTan", "DRAW");
            super.draw(canvas);
            // Each pass stores its canvas in the service's mCanvas and sets the paint from the
            // current mColor, so a colour change followed by invalidate is read on the next pass.
            mCanvas = canvas;
            int width = getWidth();
            int height = getHeight();
            paint.setColor(mColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            Path path = new Path();
            pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            Log.d("TTTTTTTTTTT", "TTTTTTT" + pref.getInt("Themes1" ,  0));


        }
    }


 /**
  * Inner receiver, so it can reach the service's resources and pref field. It rewrites the battery
  * layout's text and image on each battery broadcast.
  */
 class BatteryInfoReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            // The theme is reread on every broadcast, so a saved "Themes1" change shows at the
            // next battery update. Theme values 0 to 7 map to the drawable set numbered one
            // higher; for example, theme 2 uses theme3_*.
            pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            int theme = pref.getInt("Themes1", 0);
            Log.d("TTTTTTTTTTT", "TTTTTTT" + theme);
            // The level extra is shown as it is; for example, 57 becomes "57%". A missing extra
            // reads as 0.
            int level = intent.getIntExtra("level", 0);
            tv_batter.setText(level +"%");

            // Each theme has five bands: below 10, 10 to 39, 40 to 59, 60 to 79, and 80 or more.
            // For level 55 and theme 2, 55 is neither below 10 nor below 40 but is below 60, so
            // theme3_60 is shown. A theme outside 0 to 7 matches no branch and leaves the image as
            // it was.
            if (level < 10 && theme== 0) {

                img.setImageDrawable(getResources().getDrawable(R.drawable.theme1_20 ));
                // Padding and text colour are changed only in some branches and never reset, so
                // values from an earlier level or theme stay on the TextView. For example, after
                // theme 2 the text stays white under theme 0. Theme 0 sets padding only below 10.
                tv_batter.setPadding(10,10,10,10);
            } else if (level<40 && theme== 0) {
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme1_40 ));
            } else if (level < 60  && theme==0) {
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme1_60 ));

            } else if (level < 80  && theme== 0) {
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme1_80 ));

            } else if (level >=80  && theme== 0) {
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme1_100 ));

            }


            else if (level < 10 && theme== 1) {

                // Theme 1 changes only the image, keeping the current padding and text colour.
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme2_20 ));

            } else if (level<40 && theme== 1) {
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme2_40 ));

            } else if (level < 60  && theme==1) {
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme2_60 ));

            } else if (level < 80  && theme== 1) {
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme2_80 ));

            } else if (level >=80  && theme== 1) {
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme2_100 ));

            }

            else if (level < 10 && theme== 2) {

                img.setImageDrawable(getResources().getDrawable(R.drawable.theme3_20 ));
                // Theme 2 sets padding (0,12,10,0) and white text in every band.
                tv_batter.setPadding(0,12,10,0);
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
            } else if (level<40 && theme== 2) {
                tv_batter.setPadding(0,12,10,0);
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme3_40 ));

            } else if (level < 60  && theme==2) {
                tv_batter.setPadding(0,12,10,0);
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme3_60 ));

            } else if (level < 80  && theme== 2) {
                tv_batter.setPadding(0,12,10,0);
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme3_80 ));

            } else if (level >=80  && theme== 2) {
                tv_batter.setPadding(0,12,10,0);
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme3_100 ));

            }




            else if (level < 10 && theme== 3) {
                // Theme 3 sets padding (20,5,0,0) in every band and keeps the current text colour.
                tv_batter.setPadding(20,5,0,0);
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme4_20 ));
            } else if (level<40 && theme== 3) {
                tv_batter.setPadding(20,5,0,0);
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme4_40 ));
            } else if (level < 60  && theme==3) {
                tv_batter.setPadding(20,5,0,0);
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme4_60 ));

            } else if (level < 80  && theme== 3) {
                tv_batter.setPadding(20,5,0,0);
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme4_80 ));

            } else if (level >=80  && theme== 3) {
                tv_batter.setPadding(20,5,0,0);
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme4_100 ));

            }

            else if (level < 10 && theme== 4) {

                // Theme 4 sets padding (15,5,0,0) and white text in every band.
                tv_batter.setPadding(15,5,0,0);
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme5_20 ));

            } else if (level<40 && theme== 4) {
                tv_batter.setPadding(15,5,0,0);
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme5_40 ));

            } else if (level < 60  && theme==4) {
                tv_batter.setPadding(15,5,0,0);
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme5_60 ));

            } else if (level < 80  && theme== 4) {
                tv_batter.setPadding(15,5,0,0);
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme5_80 ));

            } else if (level >=80  && theme== 4) {
                tv_batter.setPadding(15,5,0,0);
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme5_100 ));

            }

else if (level < 10 && theme== 5) {
            // Theme 5 sets the #00008b text colour and keeps the current padding.
            tv_batter.setTextColor(Color.parseColor("#00008b"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme6_20 ));

            } else if (level<40 && theme== 5) {
                tv_batter.setTextColor(Color.parseColor("#00008b"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme6_40 ));

            } else if (level < 60  && theme==5) {
                tv_batter.setTextColor(Color.parseColor("#00008b"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme6_60 ));

            } else if (level < 80  && theme== 5) {
                tv_batter.setTextColor(Color.parseColor("#00008b"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme6_80 ));

            } else if (level >=80  && theme== 5) {
                tv_batter.setTextColor(Color.parseColor("#00008b"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme6_100 ));

            }
else if (level < 10 && theme== 6) {

                // Theme 6 changes only the image.
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme7_20 ));

            } else if (level<40 && theme== 6) {
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme7_40 ));

            } else if (level < 60  && theme==6) {
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme7_60 ));

            } else if (level < 80  && theme== 6) {
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme7_80 ));

            } else if (level >=80  && theme== 6) {
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme7_100 ));

            }

            else if (level < 10 && theme== 7) {
                // Theme 7 sets white text and keeps the current padding.
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme8_20 ));

            } else if (level<40 && theme== 7) {
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme8_40 ));

            } else if (level < 60  && theme==7) {
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme8_60 ));

            } else if (level < 80  && theme== 7) {
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme8_80 ));

            } else if (level >=80  && theme== 7) {
                tv_batter.setTextColor(Color.parseColor("#ffffff"));
                img.setImageDrawable(getResources().getDrawable(R.drawable.theme8_100 ));

            }
        }
    }
}
