/*
 * Downloads a batch of image URLs in the background and reports progress and a final tally through
 * local broadcasts and a notification. Each work item from
 * RESTClientManager.fireDownloadImagesEvent starts one AQuery download per URL, then polls until
 * every URL has reported back. The callbacks count outcomes in the shared downloadsCounter map and
 * post progress. When polling ends, publishProgressComplete broadcasts the totals on the work
 * item's action string, and freeResources zeroes the counters and drops the notification objects.
 * Counters and notification fields belong to the instance, so they persist between work items
 * until freeResources resets them.
 */
package com.zensalio.kitchenapp.base.network;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telterel.app.utils.Log;
import com.zensalio.kitchenapp.MainApplication;
import com.zensalio.multigrill.prod.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SyncImageService extends JobIntentService {

    private static final String TAG = SyncImageService.class.getName();
    /**
     * Derived from the class name, the same scheme RESTClientManager uses for its other services,
     * so every enqueue of this service uses one job ID.
     */
    public static final int JOB_ID = TAG.hashCode();
    NotificationManagerCompat mNotifyManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Size of the current work item's URL list; it is the progress maximum and the
     * extraFilesRequested value in the completion broadcast.
     */
    int totalFilesToDownload;


    /**
     * The map's field initializer runs before this body, so the map is already non-null here. The
     * increment and broadcast code reads these keys with get and unboxes the result, so each key
     * must exist before any callback arrives.
     */
    public SyncImageService() {
        downloadsCounter.put("filesRequested", 0);
        downloadsCounter.put("filesAlreadyCached", 0);
        downloadsCounter.put("filesDownloadCompleted", 0);
        downloadsCounter.put("filesDownloadInError", 0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        dissmissNotificationIcon();
        freeResources();

    }

    /**
     * Once each callback's update finishes, filesRequested equals filesDownloadCompleted plus
     * filesDownloadInError, because every callback raises it together with exactly one of those
     * two.
     */
    ConcurrentHashMap<String, Integer> downloadsCounter = new ConcurrentHashMap<>(3);

    @Override
    protected void onHandleWork(@NonNull final Intent pIntent) {
        Log.d(TAG, "Download images service started");
        final String tIntentFilter = pIntent.getAction();
        final ArrayList<String> tImagesUrlArray = pIntent.getStringArrayListExtra("EXTRA_IMAGES_URL_ARRAY");
        final String productTitle = pIntent.getStringExtra("EXTRA_PRODUCT_TITLE");
        String tErrorMessage = null;
        // The action is required because it becomes the completion broadcast's action. If either
        // the action or the URL list is missing, the item is only logged and no broadcast is sent.
        if (tImagesUrlArray != null && tIntentFilter != null) {
            totalFilesToDownload = tImagesUrlArray.size();
            initNotificationIcon(productTitle);

            try {
                final AQuery tAQuery = new AQuery(this);
                // An empty list starts no downloads and skips the wait, so the completion
                // broadcast carries a total of 0 and zero counts.
                if (tImagesUrlArray.size() > 0) {
                    for (final String tUrl : tImagesUrlArray) {
                            // Each request asks AQuery for the body as a File, caches it on disk
                            // rather than in memory, and times out after 20000 ms.
                            tAQuery.ajax(tUrl, File.class, 20000,
                                    new AjaxCallback<File>() {
                                        @Override
                                        public void callback(String pRequestUrl, File pFileObject, AjaxStatus pStatus) {
                                            // No file (an HTTP error such as not found, or an
                                            // auth, network or transform error) counts as a
                                            // failure. Any other status counts as completed.
                                            if (pFileObject == null
                                                    || pStatus.getCode() == AjaxStatus.AUTH_ERROR
                                                    || pStatus.getCode() == AjaxStatus.NETWORK_ERROR
                                                    || pStatus.getCode() == AjaxStatus.TRANSFORM_ERROR) {
                                                addDownloadErrorFile();
                                                publishProgress();
                                            } else {
                                                addDownloadCompletedFile();
                                                publishProgress();
                                            }
                                        }
                                    }.memCache(false).fileCache(true));
                                }

                    //wait until all files are downloaded and acknowledged by the callback
                    if (downloadsCounter != null) {
                        // Every callback raises filesRequested, so polling every 500 ms ends once
                        // each URL has reported. The counters are read for the completion
                        // broadcast and then reset to zero by freeResources.
                        while (downloadsCounter.containsKey("filesRequested") && downloadsCounter.get("filesRequested") < tImagesUrlArray.size()) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException pE) {
                                pE.printStackTrace();
                            }
                        }
                    }


                }

            } catch (Exception e) {
                // An exception while starting requests ends the wait early; its localized message
                // is sent as extraFilesErrorMessage, and the counts show only callbacks that had
                // already arrived.
                e.printStackTrace();
                tErrorMessage = e.getLocalizedMessage();
            }

            // This must run before freeResources, because it reads the counters that freeResources
            // resets for the next batch of this instance.
            publishProgressComplete(tIntentFilter, tErrorMessage);
            freeResources();
            stopSelf();
        } else {
            Log.e(TAG, "You did not pass extras or data with the Intent.", null);
        }

    }

    /**
     * Runs at the end of each work item and from onDestroy. Zeroing the values instead of removing
     * the keys keeps the get calls in the increment and broadcast code from returning null.
     */
    protected void freeResources() {
        if (downloadsCounter != null) {
            downloadsCounter.replaceAll((pKey, pCount) -> 0);
        }

        if (mBuilder != null) {
            mBuilder = null;
        }
        if (mNotifyManager != null) {
            mNotifyManager = null;
        }
    }

    /**
     * Synchronized on the service so two callbacks can't both read the same count and lose an
     * increment; the map makes each get or put atomic, but not the pair.
     */
    private synchronized void addDownloadCompletedFile() {
        downloadsCounter.put("filesRequested", downloadsCounter.get("filesRequested") + 1);
        downloadsCounter.put("filesDownloadCompleted", downloadsCounter.get("filesDownloadCompleted") + 1);
    }

    private synchronized void addDownloadErrorFile() {
        downloadsCounter.put("filesRequested", downloadsCounter.get("filesRequested") + 1);
        downloadsCounter.put("filesDownloadInError", downloadsCounter.get("filesDownloadInError") + 1);
    }


    /**
     * Only builds the notification; it is first shown when publishProgress calls startForeground.
     * A null or empty title falls back to the app name.
     */
    private void initNotificationIcon(String productTitle) {
        mNotifyManager = NotificationManagerCompat.from(this);
        mBuilder = new NotificationCompat.Builder(this, MainApplication.CHANNEL_ID);
        final String appName = getString(R.string.app_name);
        if (TextUtils.isEmpty(productTitle)) {
            productTitle = appName;
        }
        mBuilder
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .setContentTitle(productTitle)
                .setContentText(getString(R.string.settings_title_download))
                .setSmallIcon(android.R.drawable.ic_popup_sync);
    }

    private void dissmissNotificationIcon() {
        if (mNotifyManager != null) {
            // Runs only while initNotificationIcon's manager is still set. stopForeground(true)
            // also removes the notification posted by startForeground, and a failure there is only
            // logged.
            mNotifyManager.cancel(0);
            try {
                stopForeground(true);
            } catch (final Exception pE) {
                pE.printStackTrace();
            }
        }
    }

    private void publishProgressComplete(final String pRequestAction, final String pErrorMessage) {
        if (mBuilder != null) {
            // Sets the finished text and removes the progress bar by setting a maximum of 0.
            mBuilder.setContentText(getString(R.string.splash_screen_title))
                    .setAutoCancel(true)
                    .setProgress(0, 0, false);
        }

        dissmissNotificationIcon();

        // Sent on the work item's action, so only receivers registered for that string, such as a
        // SyncServiceImageBroadcastReceiver subclass, get the tally. For example, 5 URLs with 4
        // saved and 1 failed give requested 5, performed 5, completed 4 and in error 1.
        final Intent tIntent = new Intent();
        tIntent.setAction(pRequestAction);
        tIntent.putExtra("extraFilesRequested", totalFilesToDownload);
        if (downloadsCounter != null) {
            tIntent.putExtra("extraFilesRequestedPerformed", downloadsCounter.get("filesRequested"));
            tIntent.putExtra("extraFilesDownloadCompleted", downloadsCounter.get("filesDownloadCompleted"));
            tIntent.putExtra("extraFilesDownloadInError", downloadsCounter.get("filesDownloadInError"));
        } else {
            tIntent.putExtra("extraFilesRequestedPerformed", 0);
            tIntent.putExtra("extraFilesDownloadCompleted", 0);
            tIntent.putExtra("extraFilesDownloadInError", 0);
        }

        // Present only after an exception, so receivers read null otherwise.
        if (pErrorMessage != null) {
            tIntent.putExtra("extraFilesErrorMessage", pErrorMessage);
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(tIntent);

    }

    private void publishProgress() {
        if (mBuilder != null) {
            // The bar shows reported URLs out of the batch size, for example 3 of 10 after three
            // callbacks; false keeps the bar determinate.
            mBuilder.setProgress(totalFilesToDownload, downloadsCounter.get("filesRequested"), false);

        }

        if (mNotifyManager != null && mBuilder != null) {
            // Each callback reposts the updated builder as the foreground notification under id 1.
            startForeground(1, mBuilder.build());
        }
        // Per-file progress goes out on a fixed action, separate from the completion broadcast's
        // action, and carries the count of URLs reported so far.
        final Intent tIntent = new Intent();
        tIntent.setAction("ISupa");
        tIntent.putExtra("ISupfnu", downloadsCounter.get("filesRequested"));

        LocalBroadcastManager.getInstance(this).sendBroadcast(tIntent);

    }


}
