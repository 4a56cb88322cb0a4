/*
 * Base background worker that runs one REST request per enqueued Intent and broadcasts the outcome
 * locally. onHandleWork takes the request name and parameter Bundle from the extras and hands them
 * to the subclass's onHandleRequest. It puts them back, together with the response, into a new
 * Intent that carries the incoming action, so receivers can match replies to requests.
 */
package com.zensalio.kitchenapp.base.network.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telterel.app.utils.Log;
import com.telterel.base.BaseResponse;

public abstract class RESTService extends JobIntentService {
    /**
     * The job id is derived from the class name's hash, so it is the same value on every run.
     */
    public static final int JOB_ID = RESTService.class.getName().hashCode();

    private static final String TAG = RESTService.class.getName();

    @Override
    protected void onHandleWork(Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras != null && intent.getAction() != null) {

            String action = intent.getAction();
            String request = extras.getString("EXTRA_REQUEST_ACTION");
            Bundle params = extras.getParcelable("EXTRA_REQUEST_PARAMS");

            BaseResponse response = null;

            // Create result intent.
            Intent returnedIntent = new Intent();
            returnedIntent.setAction(action);

            Bundle returnedBundle = new Bundle();
            returnedBundle.putString("EXTRA_REQUEST_ACTION", request);
            returnedBundle.putBundle("EXTRA_REQUEST_PARAMS", params);
            try {
                if (action != null)
                    response = onHandleRequest(request, params);
                if (response != null)
                    returnedBundle.putParcelable("EXTRA_RESPONSE_RESULT", response);
            } catch (Exception e) {
                Log.e(TAG, "Error executing request : " + action.toString(), e);
            } finally {
                // This runs even when the request throws, so listeners always get a reply; a
                // failed or null result simply lacks EXTRA_RESPONSE_RESULT.
                returnedIntent.putExtras(returnedBundle);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(returnedIntent);
                stopService(intent);
            }
        } else {
            Log.e(TAG, "You did not pass extras or data with the Intent.", null);
        }
    }

    public abstract BaseResponse onHandleRequest(String action, Bundle params);
}
