/*
 * Base for receivers of SyncImageService's completion broadcast: onReceive unpacks the totals and
 * the optional error message and passes them to the subclass's onRequestCompleted. Register a
 * subclass through RESTClientManager.registerReceiver with the same action string that was given
 * to fireDownloadImagesEvent.
 */
package com.zensalio.kitchenapp.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telterel.app.utils.Log;

public abstract class SyncServiceImageBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = SyncServiceImageBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context pContext, final Intent pIntent) {
        Log.d(TAG, "Received download images events");
        if (pContext != null) {
            // A missing extra reads as 0, so an intent without counters looks like an empty batch;
            // the error message is null unless the download loop threw.
            int totalFilesRequested = pIntent.getIntExtra("extraFilesRequested", 0);
            int totalFilesRequestedPerformed = pIntent.getIntExtra("extraFilesRequestedPerformed", 0);
            int totalFilesDownloadCompleted = pIntent.getIntExtra("extraFilesDownloadCompleted", 0);
            int totalFilesDownloadInError = pIntent.getIntExtra("extraFilesDownloadInError", 0);
            final String pErrorMessage = pIntent.getStringExtra("extraFilesErrorMessage");
            onRequestCompleted(pContext, pIntent, totalFilesRequested, totalFilesRequestedPerformed, totalFilesDownloadCompleted, totalFilesDownloadInError, pErrorMessage);
        }
    }

    public abstract void onRequestCompleted(final Context pContext, final Intent pIntent,
                                            int totalFilesRequested, int totalFilesRequestedPerformed,
                                            int totalFilesDownloadCompleted, int totalFilesDownloadInError,
                                            final String pErrorMessage);

}
