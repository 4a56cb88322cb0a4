package com.zensalio.kitchenapp.base.gcm;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.telterel.app.utils.Log;
import com.zensalio.kitchenapp.MainApplication;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.kitchenapp.base.utils.PrefManager;
import com.zensalio.multigrill.main.MainActivity;
import com.zensalio.kitchenapp.sync.activity.SyncActivity;
import com.zensalio.multigrill.prod.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * This {@link IntentService} does the actual handling of the GCM message and shows a notification for new updates.
 */
public class GCMIntentService extends IntentService {

    private static final String logTag = GCMIntentService.class.getName();

    public GCMIntentService() {
        super("GCMIntentService");
    }

    private void showNotification(String title, String message) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        Intent intent = buildLaunchIntent();

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // On Android 8 and later, the notification appears only if a channel with this id exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, MainApplication.CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(title);
        // The big text shows the full message when the notification is expanded. The content text
        // is the collapsed line.
        NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
        notiStyle.bigText(message);
        builder.setStyle(notiStyle);
        builder.setContentText(message);

        builder.setContentIntent(pendingIntent);
        if (notificationManager != null) {
            // Reusing a fixed id makes each new message replace the previous notification instead
            // of stacking.
            notificationManager.notify(98340, builder.build());
        }
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. The receiver's wake lock is
     * released at the end for every intent.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        String messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
        /*
         * Filter messages based on message type. Since it is likely that GCM will be extended in the future with new message types, just ignore any message types
         * you're not interested in, or that you don't recognize.
         */
            switch (messageType) {
                // Only the "gcm" type produces a notification. Other types just fall through to
                // the wake lock release.
                case "gcm":
                    showNotification(getString(R.string.notification_updates_title), getString(R.string.notification_updates_message));

                    Log.d(logTag, "Received: " + extras.toString());
                    break;
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    public Intent buildLaunchIntent() {
        Intent intent;

        PrefManager.getInstance().load();
        String productCategoryId = PrefManager.getInstance().getProductCategoryId();
        String productId = PrefManager.getInstance().getProductId();
        String appLocale = LocaleManager.getInstance().load().getAppLocale();

        // If any of the three values is null or empty, the user goes to MainActivity. Otherwise
        // SyncActivity opens with all three as extras.
        if (TextUtils.isEmpty(productCategoryId) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(appLocale)) {
            intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(this, SyncActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EL", appLocale);
            intent.putExtra("EPC", productCategoryId);
            intent.putExtra("EPI", productId);
            intent.putExtra("BADA", false);
            intent.putExtra("EFSMA", true);
        }
        return intent;
    }
}
