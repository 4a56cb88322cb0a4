/*
 * Builds REST request URLs from bundle parameters, performs them through AQuery, and turns the
 * JSON replies into response objects with Jackson. getResponse picks a request method by
 * RESTAction. Each method appends non-null parameters to baseUrl as name/value path segments and
 * runs a blocking AQuery call. On failure it returns a response wrapping a generic localized error
 * instead of throwing. onInitInstance must run first, because the request methods read the AQuery,
 * Context and base URL it sets; file downloads alone run asynchronously and report through the
 * caller's callback.
 */
package com.zensalio.kitchenapp.base.network.client;

import android.content.Context;
import android.os.Bundle;

import com.androidquery.AQuery;
import com.androidquery.auth.BasicHandle;
import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telterel.app.utils.Log;
import com.telterel.base.BaseResponse;
import com.zensalio.kitchenapp.base.network.RESTClientInterface;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.shared.model.response.ProductCategoriesResponse;
import com.zensalio.kitchenapp.base.shared.model.response.ProductsResponse;
import com.zensalio.kitchenapp.base.shared.model.response.SyncRecipeVersionsResponse;
import com.zensalio.multigrill.prod.R;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;

public class AQueryClient implements RESTClientInterface{

    public static final String TAG = AQueryClient.class.getName();
	
	/**
	 * Shared by every request and null until onInitInstance gets a non-null context; while it is
	 * null, the request methods return null without any network call.
	 */
	AQuery aq;
	Context context;		
    String baseUrl;
	
	@Override
	public void onInitInstance(Context context, String baseUrl) {
		// The AQuery is rebuilt only when a different Context arrives; passing an equal one keeps
		// the existing instance.
		if (context != null && (this.context == null || !this.context.equals(context))){
			this.aq = new AQuery(context);
			this.context = context;
		}
        // A null baseUrl keeps the previous one, so re-initialising with only a new context is
        // allowed.
        if (baseUrl != null)
            this.baseUrl = baseUrl;
	}

	@Override
	public BaseResponse getResponse(RESTAction action, Bundle bundle) {
        return getResponse(action, bundle, null);
	}

    /**
     * Each parameter is read from the Bundle under its RESTParams constant's name; an action with
     * no branch, and the file download, return null.
     */
    @Override
    public <T> BaseResponse getResponse(RESTAction action, Bundle bundle, AjaxCallback<T> callback){
        BaseResponse		response    = null;

		// Each branch is a plain equality test on the enum, so at most one request runs per call.
		if (action == RESTAction.GET_PRODUCT_CATEGORIES){
			response = getProductCategories(	bundle.getString(RESTParams.GET_COMPANY_ID.name()),
					bundle.getString(RESTParams.GET_GROUP_ID.name()),
					bundle.getString(RESTParams.GET_LOCALE.name()));
		} else if (action == RESTAction.GET_PRODUCTS) {
            response = getProducts(	bundle.getString(RESTParams.GET_COMPANY_ID.name()),
                                            bundle.getString(RESTParams.GET_GROUP_ID.name()),
                                            bundle.getString(RESTParams.GET_LOCALE.name()),
                                            bundle.getString(RESTParams.GET_PRODUCT_CATEGORY_ID.name()));
        } else if (action == RESTAction.GET_PRODUCT) {
            response = getProduct(bundle.getString(RESTParams.GET_COMPANY_ID.name()),
                    bundle.getString(RESTParams.GET_GROUP_ID.name()),
                    bundle.getString(RESTParams.GET_LOCALE.name()),
                    bundle.getString(RESTParams.GET_PRODUCT_CATEGORY_ID.name()),
                    bundle.getString(RESTParams.GET_PRODUCT_ID.name()));
        } else if (action == RESTAction.GET_RECIPES) {
            // Recipes are filtered by the value stored under GET_RECIPE_CATEGORY_ID, which is
            // passed into the productCategoryId parameter of getRecipes.
            response = getRecipes(	bundle.getString(RESTParams.GET_COMPANY_ID.name()),
                    bundle.getString(RESTParams.GET_GROUP_ID.name()),
                    bundle.getString(RESTParams.GET_LOCALE.name()),
                    bundle.getString(RESTParams.GET_RECIPE_CATEGORY_ID.name()));
        } else if (action == RESTAction.GET_RECIPE_VERSIONS){
            // Category id goes before locale here, matching the parameter order of
            // getRecipeVersions rather than that of the other calls.
            response = getRecipeVersions(   bundle.getString(RESTParams.GET_COMPANY_ID.name()),
                                            bundle.getString(RESTParams.GET_GROUP_ID.name()),
                                            bundle.getString(RESTParams.GET_PRODUCT_CATEGORY_ID.name()),
                                            bundle.getString(RESTParams.GET_LOCALE.name()),
                                            bundle.getString(RESTParams.GET_PRODUCT_ID.name()),
                                            bundle.getString(RESTParams.GET_CURRENT_RECIPES_VERSION.name()),
                                            bundle.getString(RESTParams.GET_TOKEN.name()),
                                            bundle.getString(RESTParams.GET_DEVICE_TYPE.name()),
                                            bundle.getString(RESTParams.SYNC_TYPE.name()));
        } else if (action == RESTAction.GET_RECIPE_VERSION_FILE){
            // The cast is unchecked, so the callback passed for this action must expect a File
            // result.
            startDownloadFile(bundle.getString(RESTParams.GET_RECIPE_VERSION_FILE_URL.name()),
                              (AjaxCallback<File>) callback);
        }

		return response;
	}

	
	public ProductCategoriesResponse getProductCategories(String companyId, String groupId, String locale) {

        // With companyId "7" and locale "en", the URL is baseUrl +
        // "getProductCategories/company-id/7/locale/en/"; a null parameter drops its whole
        // segment.
        StringBuilder url = new StringBuilder(baseUrl);

        url.append("getProductCategories/");

        if (companyId != null) { url.append("company-id/").append(companyId).append("/"); }
        if (groupId != null) { url.append("group-id/").append(groupId).append("/"); }
        if (locale != null) { url.append("locale/").append(locale).append("/"); };

        ProductCategoriesResponse result = null;

		if (aq != null){
			Log.i(TAG, "URL=" + url.toString());
            // DOWNLOAD
            try {
                // The reply is requested as a raw InputStream so Jackson can parse it directly.
                AjaxCallback<InputStream> cb = new AjaxCallback<>();
                cb.url(url.toString()).type(InputStream.class);
                // sync blocks the calling thread until the request completes and fills cb's status
                // and result.
                aq.sync(cb);
                AjaxStatus status = cb.getStatus();
                // Only HTTP 200 counts as success; any other code is turned into an exception and
                // handled by the catch below.
                if (status != null && status.getCode() == HttpURLConnection.HTTP_OK)
                    result = new ObjectMapper().readValue(cb.getResult(), ProductCategoriesResponse.class);
                else
                    throw new Exception(status.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "", e);
                // Network, status and JSON errors all end here, so callers get a response holding
                // a generic localized error rather than an exception.
                result = new ProductCategoriesResponse(new Exception(context.getString(R.string.connection_generic_request_error)));
            }
        }

		return result;
	}

    public ProductsResponse getProducts(String companyId, String groupId, String locale, String productCategoryId) {

        // The service path comes from a string resource rather than a literal, so it must end with
        // a slash for the segments that follow.
        StringBuilder url = new StringBuilder(baseUrl).append(context.getString(R.string.get_products_service_name));

        if (companyId != null) { url.append("company-id/").append(companyId).append("/"); }
        if (groupId != null) { url.append("group-id/").append(groupId).append("/"); }
        // Segment order is fixed: company, group, category, then locale, whatever order the caller
        // supplies.
        if (productCategoryId != null) { url.append("category-id/").append(productCategoryId).append("/"); }
        if (locale != null) { url.append("locale/").append(locale).append("/"); };

        ProductsResponse result = null;

        if (aq != null){
            Log.i(TAG, "URL=" + url.toString());

            // DOWNLOAD
            try {
                // Raise the library-wide network timeout via reflection
                Field field = AbstractAjaxCallback.class.getDeclaredField("NET_TIMEOUT");
                field.setAccessible(true);
                // 60000 * 70 is 4,200,000 ms, or 70 minutes; because the field is static, this
                // applies to every later AQuery request in the process, not just this one.
                field.setInt(null, 60000 * 70);

                AjaxCallback<InputStream> cb = new AjaxCallback<>();
                // The per-request timeout is 60000 * 7 = 420,000 ms, or seven minutes.
                cb.url(url.toString()).timeout(60000 * 7).type(InputStream.class);
                BasicHandle handle = new BasicHandle(context.getString(R.string.dev_username),context.getString(R.string.dev_password));
                // auth attaches HTTP Basic credentials, read from string resources, to this
                // request.
                aq.auth(handle).sync(cb);
                AjaxStatus status = cb.getStatus();
                // Here success means the status has no error message, not a 200 code as in
                // getProductCategories.
                if (status != null && status.getError() == null)
                    result = new ObjectMapper().readValue(cb.getResult(), ProductsResponse.class);
                else
                    throw new Exception(status.getError());
            } catch (Exception e) {
                Log.e(TAG, "", e);
                result = new ProductsResponse(new Exception(context.getString(R.string.connection_generic_request_error)));
            }
        }

        return result;
    }

    /**
     * Returns the Product itself; on failure the Product is built around the error instead of a
     * response wrapper.
     */
    public Product getProduct(String companyId, String groupId, String locale, String productCategoryId, String productId){
        StringBuilder url = new StringBuilder(baseUrl);

        url.append("getProduct/");
        if (companyId != null) { url.append("company-id/").append(companyId).append("/"); }
        if (groupId != null) { url.append("group-id/").append(groupId).append("/"); }
        if (productCategoryId != null) { url.append("category-id/").append(productCategoryId).append("/"); }
        if (locale != null) { url.append("locale/").append(locale).append("/"); };
        // The product-id segment comes last, after locale.
        if (productId != null){ url.append("product-id/").append(productId).append("/"); };

        Product result = null;

        if (aq != null){
            Log.i(TAG, "URL=" + url.toString());
            try {
                AjaxCallback<InputStream> cb = new AjaxCallback<>();
                cb.url(url.toString()).type(InputStream.class);
                BasicHandle handle = new BasicHandle(context.getString(R.string.dev_username),context.getString(R.string.dev_password));
                aq.auth(handle).sync(cb);
                AjaxStatus status = cb.getStatus();
                if (status != null && status.getError() == null)
                    result = new ObjectMapper().readValue(cb.getResult(), Product.class);
                else
                    throw new Exception(status.getError());
            } catch (Exception e) {
                Log.e(TAG, "", e);
                result = new Product(new Exception(context.getString(R.string.connection_generic_request_error)));
            }
        }

        return result;
    }

    /**
     * Uses the recipecategory-id segment and reads the reply as a ProductsResponse, like
     * getProducts.
     */
    public ProductsResponse getRecipes(String companyId, String groupId, String locale, String productCategoryId) {

        StringBuilder url = new StringBuilder(baseUrl);

        url.append("getRecipes/");

        if (companyId != null) { url.append("company-id/").append(companyId).append("/"); }
        if (groupId != null) { url.append("group-id/").append(groupId).append("/"); }
        if (productCategoryId != null) { url.append("recipecategory-id/").append(productCategoryId).append("/"); }
        if (locale != null) { url.append("locale/").append(locale).append("/"); };

        ProductsResponse result = null;

        if (aq != null){
            Log.i(TAG, "URL=" + url.toString());
            try {
                AjaxCallback<InputStream> cb = new AjaxCallback<>();
                cb.url(url.toString()).type(InputStream.class);
                BasicHandle handle = new BasicHandle(context.getString(R.string.dev_username),context.getString(R.string.dev_password));
                aq.auth(handle).sync(cb);
                AjaxStatus status = cb.getStatus();
                if (status != null && status.getError() == null)
                    result = new ObjectMapper().readValue(cb.getResult(), ProductsResponse.class);
                else
                    throw new Exception(status.getError());
            } catch (Exception e) {
                Log.e(TAG, "", e);
                result = new ProductsResponse(new Exception(context.getString(R.string.connection_generic_request_error)));
            }
        }

        return result;
    }

    public SyncRecipeVersionsResponse getRecipeVersions(String companyId, String groupId, String categoryId, String locale, String productId, String currentVersion, String token, String deviceType, String syncType) {
        StringBuilder url = new StringBuilder(baseUrl);

        // "incremental" selects synch/; any other syncType selects synchGlobal/.
        if (syncType.equals("incremental")) { url.append("synch/"); }
        else { url.append("synchGlobal/"); }

        if (companyId != null) { url.append("company-id/").append(companyId).append("/"); }
        if (groupId != null) { url.append("group-id/").append(groupId).append("/"); }
        if (locale != null) { url.append("locale/").append(locale).append("/"); }
        if (productId != null) { url.append("product-id/").append(productId).append("/"); }
        // current-version is sent only for incremental syncs and only when a version is known.
        if (currentVersion != null && syncType.equals("incremental")) { url.append("current-version/").append(currentVersion).append("/"); }

        // A null or empty token still adds a literal -token/ segment; for example, incremental
        // with company 7, version 3 and no token gives
        // synch/company-id/7/current-version/3/-token/.
        if (token != null && !token.isEmpty()) { url.append("token/").append(token).append("/"); }
        else { url.append("-token/"); }

        // device-type, when present, is always the final segment, after the token.
        if (deviceType != null) { url.append("device-type/").append(deviceType).append("/"); }

        SyncRecipeVersionsResponse result = null;

        if (aq != null){
            Log.i(TAG, "URL=" + url.toString());
            try {
                AjaxCallback<InputStream> cb = new AjaxCallback<>();
                cb.url(url.toString()).type(InputStream.class);
                aq.sync(cb);
                AjaxStatus status = cb.getStatus();
                if (status != null && status.getCode() == HttpURLConnection.HTTP_OK) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    // Lets a single JSON value be read into an array or collection property of the
                    // response.
                    objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                    result = objectMapper.readValue(cb.getResult(), SyncRecipeVersionsResponse.class);
                } else
                    throw new Exception(status.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "", e);
                result = new SyncRecipeVersionsResponse(new Exception(context.getString(R.string.connection_generic_request_error)));
            }
        }

        return result;
    }

    public void startDownloadFile(String urlFileSectionString, AjaxCallback<File> cb){
        // Returns at once; AQuery downloads the file in the background and reports the File or the
        // failure through cb.
        aq.ajax(urlFileSectionString, File.class, cb);
    }
}
