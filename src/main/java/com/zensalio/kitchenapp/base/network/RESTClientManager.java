package com.zensalio.kitchenapp.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telterel.app.utils.Log;
import com.zensalio.kitchenapp.base.network.base.RESTService;

import java.util.ArrayList;

/**
 * Process-wide holder that queues network work on job services and registers local broadcast
 * receivers for the results.
 */
public class RESTClientManager {
    private static final String TAG = RESTClientManager.class.getCanonicalName();
    public static RESTClientManager instance = null;

    public static RESTClientManager getInstance() {
        if (instance == null) {
            instance = new RESTClientManager();
        }
        return instance;
    }

    /**
     * Wrapper method for network call actions
     *
     * @param pContext
     *            - Application Context
     * @param pIntentFilter
     *            - String intent filter for result broadcast receiver
     * @param pAction
     *            - Rest Action (defined in the enum)
     * @param pParams
     *            - Extra parameters
     */
    public void performRequest(final Context pContext, final String pIntentFilter, final RESTClientInterface.RESTAction pAction, final Bundle pParams) {
        // pAction and pParams are dereferenced here, before the pContext check, so both must be
        // non-null.
        Log.d(TAG, "performRequest - identifier: " + pIntentFilter + " action: " + pAction.name() + " params: " + pParams.toString());
        if (pContext != null) {
            Intent tIntent;
            Class jobServiceClass;
            // Recipe sync runs in its own job service. All other actions share the generic
            // RESTService.
            if (pAction == RESTClientInterface.RESTAction.SYNC_RECIPES) {
                tIntent = new Intent(pContext, SyncService.class);
                jobServiceClass = SyncService.class;
            } else {
                tIntent = new Intent(pContext, RESTService.class);
                jobServiceClass = RESTService.class;
            }
            // The filter travels as the intent action, so a receiver registered with the same
            // filter through registerReceiver can pick up the result.
            tIntent.setAction(pIntentFilter);
            tIntent.putExtra("EXTRA_REQUEST_ACTION", pAction.name());
            tIntent.putExtra("EXTRA_REQUEST_PARAMS", pParams);

            // JobIntentService runs queued work one item at a time on a background thread. Each
            // service class has its own job ID, from its class name (as SyncImageService's).
            JobIntentService.enqueueWork(pContext, jobServiceClass, jobServiceClass.getName().hashCode(), tIntent);
        }
    }

    /**
     * Methods for receiving the callback from the network action
     *
     * @param pContext
     *            - Application Context
     * @param pReceiver
     *            - BroadCastReceiver
     * @param pIntentFilter
     *            - String intent filter
     */
    public void registerReceiver(Context pContext, BroadcastReceiver pReceiver, String pIntentFilter) {
        Log.d(TAG, "registerReceiver - identifier: " + pIntentFilter + "receiver: " + pReceiver + " identifier: " + pIntentFilter);
        // Null arguments are ignored without error. Registration is process-local through
        // LocalBroadcastManager.
        if (pContext != null && pReceiver != null && pIntentFilter != null) {
            LocalBroadcastManager.getInstance(pContext).registerReceiver(pReceiver, new IntentFilter(pIntentFilter));
        }
    }

    public void unregisterReceiver(Context pContext, BroadcastReceiver pReceiver) {
        Log.d(TAG, "unregisterReceiver - receiver: " + pReceiver);
        if (pContext != null && pReceiver != null) {
            LocalBroadcastManager.getInstance(pContext).unregisterReceiver(pReceiver);
        }
    }


    /**
     * Queues image downloads for one product. The totals come back as a local broadcast with
     * action pIntentFilter, which SyncServiceImageBroadcastReceiver unpacks.
     */
    public void fireDownloadImagesEvent(final Context pContext, final String pIntentFilter, final String productTitle, final ArrayList<String> imagesUrlArray) {
        Log.d(TAG, "Received download images events");
        if (pContext != null) {
            Intent tIntent = new Intent(pContext, SyncImageService.class);
            tIntent.setAction(pIntentFilter);
            tIntent.putExtra("EXTRA_IMAGES_URL_ARRAY", imagesUrlArray);
            tIntent.putExtra("EXTRA_PRODUCT_TITLE", productTitle);
            Log.d(TAG, "Starting download images service");
            JobIntentService.enqueueWork(pContext, SyncImageService.class, SyncImageService.JOB_ID, tIntent);
        }
    }

}
