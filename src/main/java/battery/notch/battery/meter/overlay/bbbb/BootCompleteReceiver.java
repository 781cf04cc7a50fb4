/*
 * On receiving a broadcast, reads "state" from the "MyShare" preferences and starts
 * FrameworkService2 whatever value it holds. When state is not 1, it also cancels notification
 * 101. onReceive stores the context in mContext first, because cancelNotification reads it.
 */
package battery.notch.battery.meter.overlay.bbbb;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCompleteReceiver extends BroadcastReceiver {
    Context mContext;
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext=context;
        SharedPreferences preferences = mContext.getSharedPreferences("MyShare", Context.MODE_PRIVATE);
        // A missing "state" reads as 0, so it takes the branch that cancels the notification.
        int state = preferences.getInt("state", 0);
        if(state == 1){
            Intent serviceIntent = new Intent(context, FrameworkService2.class);
            context.startService(serviceIntent);
        }
        else {
            Intent serviceIntent = new Intent(context, FrameworkService2.class);
            context.startService(serviceIntent);
            cancelNotification();
        }
    }


    public void cancelNotification()  {

        NotificationManager notifier = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notifier.cancel(101);
    }
}
