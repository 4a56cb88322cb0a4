/*
 * Process-wide REST facade that creates one RESTClient on the first getInstance call. It
 * initialises an AQueryClient with that first Context and base URL, then forwards every request to
 * it.
 */
package com.zensalio.kitchenapp.base.network.base;

import android.content.Context;
import android.os.Bundle;

import com.androidquery.callback.AjaxCallback;
import com.telterel.base.BaseResponse;
import com.zensalio.kitchenapp.base.network.RESTClientInterface;
import com.zensalio.kitchenapp.base.network.client.AQueryClient;

public class RESTClient implements RESTClientInterface{
	
	private static RESTClientInterface instance;
	private RESTClientInterface client;
	
	/**
	 * Later calls return the existing instance and ignore their context and baseUrl arguments.
	 */
	public static RESTClientInterface getInstance(Context context, String baseUrl){
		if (instance == null){
			instance = new RESTClient();
			instance.onInitInstance(context, baseUrl);
		}
		return instance;
	}

	@Override
	public void onInitInstance(Context context, String baseUrl) {
        // Re-initialising keeps the same delegate and only passes the new context and URL on to
        // it.
        if (client == null)
            client = new AQueryClient();
        if (client != null)
		    client.onInitInstance(context, baseUrl);
	}

	@Override
	public BaseResponse getResponse(RESTAction action, Bundle bundle) {
		return getResponse(action, bundle, null);
	}

	@Override
    public <T> BaseResponse getResponse(RESTAction action, Bundle bundle, AjaxCallback<T> callback) {
        // Without a delegate the request yields null rather than failing.
        if (client != null)
    		return client.getResponse(action, bundle, callback);
        else
            return null;
	}
}
