package com.tordaro.SmartMyWeb;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.tordaro.SmartMyWeb.Utils.DeviceConfig;

/**
 * Shows or removes the ongoing status bar item, either at boot from saved preferences or on
 * request by broadcast.
 */
public class StatusBarReceiver extends BroadcastReceiver {

    /**
     * Cached on this receiver instance, so the layout and flags are set only when it is first
     * built.
     */
    private Notification statusNotification;

    /* methods */
    /**
     * Updates the status bar item.
     * 
     * @param aContext The {@link Context} to use.
     * @param aStatus The new status. Value 0 will remove the status item, any
     *            other value will create a (new) status item.
     */
    private synchronized void updateStatusBar(final Context aContext, final int aStatus) {

        // Create new status bar notification or get old one
        if (statusNotification == null) {
            statusNotification = new Notification();
            // Ongoing and no-clear together keep the user from dismissing the item. Only a status
            // 0 update removes it.
            statusNotification.flags = statusNotification.flags | Notification.FLAG_ONGOING_EVENT;
            statusNotification.flags = statusNotification.flags | Notification.FLAG_NO_CLEAR;
            statusNotification.contentView = new RemoteViews(aContext.getPackageName(),
                    R.layout.status_bar_event);
            
            statusNotification.contentView.setImageViewResource(R.id.image1, R.drawable.icon128);
        }

        
        // Set the intent which is fired if the user opens the Notification.
        Intent notificationIntent = new Intent();
        notificationIntent.setClassName("com.tordaro.SmartMyWeb",
                "com.tordaro.SmartMyWeb.MainActivity");
        // Required because the activity is started from a non-activity context.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent =
            PendingIntent.getActivity(aContext, 0, notificationIntent, 0);
        statusNotification.contentIntent = contentIntent;
        
        NotificationManager notificationManager =
            (NotificationManager) aContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // choose icon and timestamp of the status bar item depending on its status
        switch (aStatus) {

        case 0:
            // hide the status bar item.
            notificationManager.cancel(0);
            // All branches use notification id 0, so cancel removes the same item that notify
            // posts.
            break;
            
        case 1:
            // pin the item with a fixed timestamp
            long endToShow;
            // A fixed extreme timestamp keeps the item in a fixed position. The extreme chosen
            // differs from SDK 9 onward.
            if (DeviceConfig.sdkVersion >= 9)
                endToShow = Long.MIN_VALUE + 1;
            else
                endToShow = Long.MAX_VALUE;
            statusNotification.icon = R.drawable.ic_placeholder;
            statusNotification.when = endToShow;
            
            // do the notification maintenance
            notificationManager.notify(0, statusNotification);
            break;         

        // Any other status, including -1 from a missing "status" extra, shows the app icon with
        // the current time.
        default:
            statusNotification.icon = R.drawable.icon128;
            statusNotification.when = System.currentTimeMillis();
            
            // do the notification maintenance
            notificationManager.notify(0, statusNotification);
        }
    }

    @Override
    public void onReceive(final Context aContext, final Intent aIntent) {
        final String action = aIntent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(aContext);

            // Stored as a string. The default of -1 means no item at boot, and a non-numeric value
            // throws NumberFormatException.
            int statusbarIntegration =
                Integer.parseInt(prefs.getString(
                        "PREFERENCE_STATUSBAR_INTEGRATION", "-1"));

            // Only positive values post an item at boot. 0 or below leaves the status bar
            // untouched.
            if (statusbarIntegration > 0) {
                int appearanceTheme =
                    Integer.parseInt(prefs.getString("PREFERENCE_APPEARANCE", "0"));

                boolean inversedAppearance =
                    prefs.getBoolean("PREFERENCE_INVERSE_VIEW_COLOR", false);

                updateStatusBar(aContext, statusbarIntegration);
            }
        
        } else if ("com.tordaro.SmartMyWeb.UPDATE_STATUSBAR_INTEGRATION".equals(action)) {

            int status = aIntent.getIntExtra("status", -1);
            
            int appearanceTheme =
                aIntent.getIntExtra("appearence", 0);

            boolean inversedAppearance =
                	aIntent.getBooleanExtra("inversed", false);
            
            updateStatusBar(aContext, status);
            
        } else if ("com.tordaro.SmartMyWeb.START_QS".equals(action)) {
        
        } 
    }
}
