/*
 * Contract for a REST client: RESTAction names each call, RESTParams lists the parameter names,
 * and getResponse returns a BaseResponse, optionally using a caller's AjaxCallback.
 * RESTClientManager puts the action's name into the intent it enqueues, sending SYNC_RECIPES to
 * SyncService and all other actions to RESTService.
 */
package com.zensalio.kitchenapp.base.network;

import android.content.Context;
import android.os.Bundle;

import com.androidquery.callback.AjaxCallback;
import com.telterel.base.BaseResponse;

public interface RESTClientInterface {

	enum RESTAction {
		GET_RECIPES, GET_PRODUCT_CATEGORIES, GET_PRODUCTS, GET_PRODUCT, SYNC_RECIPES, GET_RECIPE_VERSIONS, GET_RECIPE_VERSION_FILE
	}

	enum RESTParams {
		GET_PRODUCT_ID, GET_PRODUCT_CATEGORY_ID, GET_COMPANY_ID, GET_GROUP_ID, GET_LOCALE, GET_RECIPE_CATEGORY_ID, GET_CURRENT_RECIPES_VERSION, GET_RECIPE_VERSION_FILE_URL, GET_DEVICE_TYPE, GET_TOKEN, SYNC_TYPE
	}

	public <T> BaseResponse getResponse(RESTAction pAction, Bundle pParams, AjaxCallback<T> pCallback);

	public BaseResponse getResponse(RESTAction pAction, Bundle pParams);

	/**
	 * Init the network instance
	 *
	 * @param pContext
	 *            - Application Context
	 */
	public void onInitInstance(Context pContext, String pBaseUrl);

}
