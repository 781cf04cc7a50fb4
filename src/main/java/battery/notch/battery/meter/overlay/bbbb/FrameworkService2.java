/*
 * Draws two full-screen overlay windows: a custom view that paints a coloured notch shape at the
 * status bar edge and rounded fills in the screen corners, and an inflated layout whose text shows
 * the battery percentage. onCreate builds the battery layout, registers the battery receiver and,
 * when the "Permission" flag in "MyShare" is true, calls handleStart, which loads stored settings
 * into fields with getData and adds both windows. onStartCommand then reacts to intent actions by
 * changing mColor, mRadius, mHorizontal or the corner flags, redrawing and saving them through
 * updateData. MyMapView.draw reads those same fields on every redraw, and the stored "state" value
 * decides whether a foreground notification is shown.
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
import android.graphics.RectF;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import battery.notch.battery.meter.overlay.R;

public class FrameworkService2 extends Service {
    /**
     * Width added to each side of the notch, in pixels. draw sets it to mHorizontal minus 60
     * before each use.
     */
    int mDeltaX;
    MyMapView myview;

    WindowManager windowManager;
    WindowManager.LayoutParams params;
    private SharedPreferences sharedPreferences;
    /**
     * ARGB colour for the notch and corners. A value of 0 is fully transparent, which is how the
     * overlay is hidden when state is 2 or on "Off".
     */
    int mColor ;
    /**
     * Corner radius in pixels. Each corner arc is drawn inside a square 2 * mRadius on a side, so
     * 60 gives a 120 px box.
     */
    int mRadius ;
    int mHorizontal ;
    /**
     * For the four corner flags, 0 means draw must paint that corner and any other value skips it.
     */
    int mLB ;
    int mLT ;
    int mRB ;
    int mRT ;

    Canvas mCanvas;

    private LayoutInflater inflater;
  NotificationManager notificationManager;
    NotificationCompat.Builder builder;

    String CHANNEL_ID = "my_channel";
    CharSequence name = "Channel name";
    SharedPreferences    pref;

    /**
     * 25 dp converted to pixels and rounded up, so a density of 2.75 gives ceil(68.75) = 69.
     * MyMapView does not use it and measures its own height from the platform dimension.
     */
    int statusBarHeight ;

    private WindowManager manager;
    private ViewGroup mView;
    private LinearLayout view;
    private TextView percent;
    /**
     * Static so the receiver can reach it. It holds the battery text view once createBatteryView
     * has run.
     */
    public static TextView tv_batter;
    public static ImageView img;


    private LayoutInflater layoutInflater;
  int height;
    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives right after
     * registration. A missing "level" extra shows as "0%". This writes to tv_batter, which
     * createBatteryView assigns.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            pref    = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            Log.d("TTTTTTTTTTT","TTTTTTT"+pref.getInt("Themes1",0));
                int level = intent.getIntExtra("level", 0);
                tv_batter.setText(level+"%");
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        // With a null binder the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
// Runs before registerReceiver so that tv_batter is assigned before the sticky battery broadcast
// can be delivered to the receiver that writes to it.
createBatteryView();
       pref    = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

       // Stays registered until onDestroy unregisters it.
       registerReceiver(mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Log.d("TTTTTTTTTTT","TTTTTTT"+pref.getInt("Themes1",0));
        Log.d("TanTan", "Init Framework Service");

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyShare",Context.MODE_PRIVATE);
        Boolean permission = sharedPreferences.getBoolean("Permission",false);
        // The overlay views are added only when "Permission" is true. Otherwise myview stays null
        // until onStartCommand finds the flag set, and onDestroy skips removing the views.
        if (permission){
            handleStart();
        }
    }

    private void createBatteryView(){

        statusBarHeight = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);
        view = (LinearLayout) ((LayoutInflater) getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.meterview123, null);
        manager = ((WindowManager) getSystemService(WINDOW_SERVICE));

        // Both branches build the same parameters. Only the type differs, and that is overridden
        // just below for releases before P.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
            Log.d("sss","");
        } else {
            params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            Log.d("sss1","");
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // handleStart assigns a new params object before either view is added, so these size and
        // gravity values are not the ones addView receives.
        params.width = 0;
        params.height = 100;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        params.gravity = 100;
        params.format = PixelFormat.TRANSLUCENT;
       // The receiver writes the level into this view, so the lookup must succeed against the
       // inflated layout.
       tv_batter = view.findViewById(R.id.tv_batter);

    }

    public void DisplayNotification()
    {
        // Below API 26 no channel is made and startForeground is not called, so the service does
        // not run in the foreground there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists does not add a second channel, so
            // repeated calls are harmless.
            manager.createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("Battery Notch")
                    .setContentText("Battery Notch running in background")
                    .setSmallIcon(R.drawable.icon128)
                    .build();

            // Ties the notification to the foreground state. cancelNotification's
            // stopForeground(true) removes it again.
            startForeground(1, notification);
        }
    }

    public void cancelNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(101);
        // Takes the service out of the foreground and removes the notification that
        // startForeground posted.
        stopForeground(true);
    }

    private void handleStart(){
        Log.d("TanTan", "handleStart");
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Must run before the view is created and added, so that the first draw already uses the
        // stored colour, radius and flags.
        getData();
        myview = new MyMapView(this);
        // Starts from a non-touchable, non-focusable window. The assignments below change only the
        // type, size, gravity and, before O, the flags.
        params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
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

            params.flags =
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        ;
        }
        // These replace the type and size set just above. The result is TYPE_APPLICATION_OVERLAY
        // from O on, TYPE_SYSTEM_OVERLAY before O, and MATCH_PARENT for both width and height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            // Before O this overwrites the wider flag set assigned above. From O on, the flags
            // come from the constructor.
            params.flags =
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        }
        // Both views share one params object, so both fill the screen and let touches pass through
        // to the apps underneath.
        windowManager.addView(myview, params);
        manager.addView(view, params);


        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyShare",Context.MODE_PRIVATE);
        // A state of 1 shows the foreground notification. Any other value, including a missing key
        // read as 0, cancels it.
        int state = sharedPreferences.getInt("state",0);
        if (state ==1){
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

        // handleStart adds both views together, so a null myview means neither view was added and
        // there is nothing to remove.
        if(myview != null) {
            windowManager.removeView(myview);
            manager.removeView(view);
            Log.d("TanTan", "Remove view");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyShare",Context.MODE_PRIVATE);
         Boolean permission = sharedPreferences.getBoolean("Permission",false);
        // A null or empty action skips every branch, and the call only chooses a return value.
        if (intent != null && intent.getAction() != null && !intent.getAction().equals("") && permission){
            // "Permission" may have been stored after onCreate, which then added no overlay.
            if (myview == null) {
                handleStart();
            }
            if (intent.getAction().compareTo("UpdateColor") == 0) {
                Log.d("TanTan", "UpdateColor");
                // -100 marks a missing extra and falls back to the stored colour. A colour whose
                // int value is -100 is therefore also replaced by the stored one.
                mColor = intent.getIntExtra("Color",-100);

                if (mColor == -100){
                    mColor = sharedPreferences.getInt("color",Color.BLACK);
                }

                // invalidate schedules draw with the new field, updateViewLayout reapplies params,
                // and updateData persists colour, radius and horizontal width together.
                myview.invalidate();
                windowManager.updateViewLayout(myview, params);
                updateData();

            } else if (intent.getAction().compareTo("UpdateRadius") == 0) {
                Log.d("TanTan", "UpdateRadius");
                // -200 marks a missing extra. The fallback radius is 60.
                mRadius = intent.getIntExtra("Radius",-200);
                if (mRadius == -200){
                    mRadius = sharedPreferences.getInt("radius",60);
                }
                myview.invalidate();
                windowManager.updateViewLayout(myview, params);
                updateData();
            } else if (intent.getAction().compareTo("UpdateHorizontalBonus") == 0) {

                // -201 marks a missing extra. The fallback of 60 makes mDeltaX 0, the base notch
                // width.
                mHorizontal = intent.getIntExtra("HorizontalBonus",-201);
                Log.d("TanTan", "UpdateHorizontalBonus==="+mHorizontal);
                if (mHorizontal == -201){
                    mHorizontal = sharedPreferences.getInt("horizontalBonus",60);
                }
                    // draw recomputes mDeltaX from mHorizontal, so this value is replaced on the
                    // next redraw. A value of 60 gives 0. A value of 80 widens the notch by 20 px
                    // on each side.
                    mDeltaX =  mHorizontal-60;
                myview.invalidate();
                windowManager.updateViewLayout(myview, params);
                updateData();
            }

            if (intent.getAction().compareTo("StartService") == 0) {
                Log.d("TanTan", "StartService");
            }
            if (intent.getAction().compareTo("Off") == 0) {
                Log.d("TanTan", "Off");
                // Saves before mColor is set to 0, so the stored colour stays the visible one.
                // Setting mColor to 0 then repaints everything transparent.
                updateData();

                mColor  = 0;
                myview.invalidate();
                windowManager.updateViewLayout(myview, params);
                manager.updateViewLayout(view, params);
                // Asks the system to stop the service named by the intent. onDestroy then
                // unregisters the receiver and removes the views.
                stopService(intent);
                cancelNotification();

            }


            // Only this action reloads the corner flags. Every other action but Off falls into the
            // else branch and re-shows the notification when state is 1.
            if (intent.getAction().compareTo("UpdateCheckbox") == 0) {
                Log.d("TanTan", "UpdateCheckbox");

                mLB = sharedPreferences.getInt("LB",0);
                mLT = sharedPreferences.getInt("LT",0);
                mRB = sharedPreferences.getInt("RB",0);
                mRT = sharedPreferences.getInt("RT",0);
                myview.invalidate();
                windowManager.updateViewLayout(myview, params);
            }
            else if (intent.getAction().compareTo("Off") != 0) {
                int state = sharedPreferences.getInt("state", 0);
                if (state == 1) {
                    DisplayNotification();

                }
            }

        }
        // The first start has startId 1, which equals START_STICKY, so super's result is returned.
        // Every later start returns START_NOT_STICKY.
        if (startId == Service.START_STICKY){
            return super.onStartCommand(intent, flags, startId);
        }else{
            return  Service.START_NOT_STICKY;
        }

    }
    public void updateData(){
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyShare",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // While the overlay is off (state 2), mColor holds the hidden 0, not the user's colour.
        if (sharedPreferences.getInt("state",0) != 2) {
            editor.putInt("color",mColor);
        }
        // Radius and horizontal width are written on every call. commit writes synchronously
        // before returning.
        editor.putInt("radius",mRadius);
        editor.putInt("horizontalBonus",mHorizontal);
        editor.commit();

    }
    public void  getData(){
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyShare",Context.MODE_PRIVATE);
        // A missing state reads as -1 here, but only 2 matters. With state 2 and a stored colour
        // of 0xFF000000, mColor becomes 0. With state 2 and a stored 0, the else branch also
        // yields 0.
        int state = sharedPreferences.getInt("state",-1);
        int color = sharedPreferences.getInt("color",Color.BLACK);
        if (state == 2 && color != 0){
            mColor = 0;
        }
        else{
            mColor = sharedPreferences.getInt("color",Color.BLACK);
        }
        mRadius = sharedPreferences.getInt("radius",60);
        mHorizontal = sharedPreferences.getInt("horizontalBonus",60);

        // A missing corner key reads as 0, so by default all four corners are drawn.
        mLB = sharedPreferences.getInt("LB",0);
        mLT = sharedPreferences.getInt("LT",0);
        mRB = sharedPreferences.getInt("RB",0);
        mRT = sharedPreferences.getInt("RT",0);



    }

    /**
     * Reads the outer service's mColor, mRadius, mHorizontal and corner flags on each draw, so
     * changing those fields and invalidating is enough to repaint.
     */
    private class MyMapView extends View {
        Paint paint = null;
        int mStatusBarHeight = 0;
        public MyMapView(Context context) {
            super(context);

            paint = new Paint();

            // Measured once at construction. A rotation does not re-read it.
            mStatusBarHeight = getStatusBarHeight(context.getResources());

        }


        public int getStatusBarHeight(Resources res) {
            int result = 0;
            // Looks up the platform's own "status_bar_height" dimension. If it is not found, the
            // result stays 0 and the notch rectangle has zero height.
            int resourceId = res.getIdentifier("status_bar_height", "dimen","android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }

        @Override
        public void draw(Canvas canvas) {

            Log.d("TanTan","DRAW");
                super.draw(canvas);
            mCanvas = canvas;
            int w = this.getWidth();
            int h = this.getHeight();
            // Every shape below uses this one paint, so mColor 0 makes the whole overlay
            // invisible.
            paint.setColor(mColor);
            paint.setStyle(Paint.Style.FILL);

            paint.setAntiAlias(true);

            // The path is never reset, so each drawPath call repaints every subpath added so far
            // in this draw, using the same paint.
            Path path = new Path();

            pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            Log.d("TTTTTTTTTTT","TTTTTTT"+pref.getInt("Themes1",0));

            // Rotations 0 and 180 draw the notch on the top edge, 90 on the left edge and 270 on the
            // right edge.
            if(windowManager.getDefaultDisplay().getOrientation() == Surface.ROTATION_0
                    ||windowManager.getDefaultDisplay().getOrientation() == Surface.ROTATION_180){
                Log.d("TanTan","ROTATION_0");
                mDeltaX = mHorizontal-60;

                // The rectangle extends from -statusBar to +statusBar, so only its lower half with
                // 50 px rounded corners is visible. With w = 1080 and mDeltaX = 0 it spans 293 to
                // 787 (360 - 67, 720 + 67).
                canvas.drawRoundRect(new RectF(w/3-w/16-mDeltaX,-mStatusBarHeight,w*2/3+w/16+mDeltaX,mStatusBarHeight),
                        50, 50, paint);

                // Left concave fillet joining the notch to the top edge: a 20 px line along the
                // top, then an arc in a 20 by 20 box. With w = 1080 and mDeltaX = 0 it covers x
                // 273 to 293.
                path.moveTo(w/3-w/16 - 20 -mDeltaX, 0);
                path.lineTo(w/3-w/16 -mDeltaX, 0);
                path.arcTo(new RectF(w/3-w/16 - 20-mDeltaX, 0, w/3-w/16-mDeltaX, 20), 0, -90);


                canvas.drawPath(path, paint);

                // Mirror fillet on the right side of the notch. For w = 1080 and mDeltaX = 0 it
                // covers x 787 to 807.
                path.moveTo(w*2/3+w/16 +mDeltaX, 0);
                path.lineTo(w*2/3+w/16 + 20+mDeltaX, 0);
                path.arcTo(new RectF(w*2/3+w/16+mDeltaX, 0, w*2/3+w/16 + 20+mDeltaX, 20), -90, -90);
                canvas.drawPath(path, paint);

            }

            if(windowManager.getDefaultDisplay().getOrientation() == Surface.ROTATION_90){
                Log.d("TanTan","ROTATION_90");
                mDeltaX = mHorizontal-60;

                // The same notch turned onto the left edge. Positions come from the view height,
                // and the rectangle reaches from -statusBar to +statusBar on x, so only its right
                // half shows.
                canvas.drawRoundRect(new RectF(-mStatusBarHeight,h/3-h/16-mDeltaX,mStatusBarHeight,h*2/3+h/16+mDeltaX),
                            50, 50, paint);

                // The fillets run down the left edge, 20 px above the notch and 20 px below it.
                path.moveTo(0,h/3-h/16 - 20-mDeltaX);
                path.lineTo(0,h/3-h/16 - mDeltaX);
                path.arcTo(new RectF(0,h/3-h/16 - 20-mDeltaX,20,h/3-h/16-mDeltaX), 90, 90);

                canvas.drawPath(path, paint);

                path.moveTo(0,h*2/3+h/16+mDeltaX);
                path.lineTo(0,h*2/3+h/16+20+mDeltaX );
                path.arcTo(new RectF(0,h*2/3+h/16+mDeltaX,20,h*2/3+h/16 + 20+mDeltaX), 180, 90);
                canvas.drawPath(path, paint);

            }


            if(windowManager.getDefaultDisplay().getOrientation() == Surface.ROTATION_270){
                Log.d("TanTan","ROTATION_270");
                // The right edge is taken from the canvas width. The rectangle spans width minus
                // and plus the status bar height, so only its left half is visible.
                int width = canvas.getWidth();
                       mDeltaX = mHorizontal-60;

                canvas.drawRoundRect(new RectF(width - mStatusBarHeight,h/3-h/16-mDeltaX,width+mStatusBarHeight,h*2/3+h/16+mDeltaX),
                        50, 50, paint);

                // The fillets here mirror the rotation 90 fillets onto the right edge, with their
                // arc boxes just inside x = width.
                path.moveTo(width, h/3-h/16 - 20 -mDeltaX);
                path.lineTo(width, h/3-h/16 -mDeltaX);
                path.arcTo(new RectF(width-20, h/3-h/16 - 20-mDeltaX, width, h/3-h/16-mDeltaX), 90, -90);


                canvas.drawPath(path, paint);

                path.moveTo(width, h*2/3+h/16 +mDeltaX);
                path.lineTo(width, h*2/3+h/16 + 20+mDeltaX);
                path.arcTo(new RectF(width-20, h*2/3+h/16+mDeltaX, width, h*2/3+h/16 + 20+mDeltaX), 0, -90);

                canvas.drawPath(path, paint);

            }


            // Fills the area between the top-left corner point and a quarter circle. With mRadius
            // 60 the arc box is 0,0 to 120,120, so the 60 px square outside the arc is painted.
            if (mLT == 0) {
                path.moveTo(0, 0);
                path.lineTo(mRadius, 0);
                path.arcTo(new RectF(0, 0, mRadius * 2, mRadius * 2), -90, -90);

                canvas.drawPath(path, paint);
            }
            // Top-right corner, with its arc box anchored at x = w.
            if (mRT == 0) {
                path.moveTo(w - mRadius, 0);
                path.lineTo(w, 0);
                path.arcTo(new RectF(w - mRadius * 2, 0, w, mRadius * 2), 0, -90);

                canvas.drawPath(path, paint);
            }
            // The bottom corners use the view height h, so they follow the bottom of the
            // full-screen overlay.
            if (mLB == 0) {
                path.moveTo(0, h - mRadius);
                path.lineTo(0, h);
                path.arcTo(new RectF(0, h - mRadius * 2, mRadius * 2, h), 90, 90);

                canvas.drawPath(path, paint);
            }
            // Bottom-right corner. The arc sweeps from 0 to 90 degrees inside the box ending at w,
            // h.
            if (mRB == 0) {
                path.moveTo(w - mRadius, h);
                path.lineTo(w, h);
                path.arcTo(new RectF(w - mRadius * 2, h - mRadius * 2, w, h), 0, 90);

                canvas.drawPath(path, paint);
            }

        }

    }
}
