/*
 * Fetches the product categories over REST and then, for each category, fetches its products on a
 * separate thread, sorts them and attaches them to that category object. The background method
 * blocks on a semaphore until every product thread has finished, then returns the categories
 * response with the products filled in. The REST client is created on the UI thread in
 * onPreExecute, shared by the background and product threads, and dropped in onPostExecute.
 * onPostExecute hands the categories to SettingsPresenter and asks SettingsView to refresh its
 * languages. execute must be given a Bundle of request extras as its first argument.
 */
package com.zensalio.kitchenapp.settings.presenter.asynctask;

import android.os.Bundle;

import com.telterel.app.BaseAsyncTask;
import com.telterel.app.BaseAsyncTaskHostInterface;
import com.telterel.app.utils.Log;
import com.telterel.base.BaseResponse;
import com.zensalio.kitchenapp.base.network.RESTClientInterface;
import com.zensalio.kitchenapp.base.network.base.RESTClient;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;
import com.zensalio.kitchenapp.base.shared.model.response.ProductCategoriesResponse;
import com.zensalio.kitchenapp.base.shared.model.response.ProductsResponse;
import com.zensalio.kitchenapp.settings.presenter.SettingsPresenter;
import com.zensalio.kitchenapp.settings.view.SettingsView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

public class CatEProdReqAsyncTask extends BaseAsyncTask {
    private static final String TAG = CatEProdReqAsyncTask.class.getName();

    /**
     * Created in onPreExecute and cleared in onPostExecute; shared by the background thread and
     * every per-category thread.
     */
    private RESTClientInterface client;
    private String mBaseUrl;

    public CatEProdReqAsyncTask(BaseAsyncTaskHostInterface asyncTaskManager, String baseUrl) {
        super(asyncTaskManager);

        mBaseUrl = baseUrl;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Built before the background work starts; if getInstance returns null, doInBackground
        // makes no request and returns null.
        client = RESTClient.getInstance(getAsyncTaskManager().getContext().getApplicationContext(), mBaseUrl);
    }


    @Override
    protected Object doInBackground(Object... params) {
        BaseResponse response = null;
        try {
            if (client != null) {
                // The first argument must be a Bundle; any other type throws ClassCastException,
                // which the outer catch logs while response is still null.
                final Bundle extras = (Bundle) params[0];
                Log.d(TAG, extras.toString());

                final RESTClientInterface.RESTAction getCategoriesAction = RESTClientInterface.RESTAction.GET_PRODUCT_CATEGORIES;
                response = client.getResponse(getCategoriesAction, extras);
                // Anything other than a categories response, including null, is returned as is
                // with no product requests, and onPostExecute then ignores it.
                if(response != null && response instanceof ProductCategoriesResponse) {
                    final List<ProductCategory> categories = ((ProductCategoriesResponse) response).categories;
                    // A null or empty category list skips the product phase and returns the
                    // categories response unchanged.
                    if(categories != null && categories.isEmpty() == false)
                    {
                        // Starts negative so that acquire() only succeeds after every category thread has released
                        final Semaphore categoriesSem = new Semaphore(1 - categories.size());
                        for(final ProductCategory category : categories) {
                            new Thread(() -> {
                                try {
                                    // Each thread works on its own copy of the extras, so the
                                    // category id it adds does not overwrite the one another
                                    // thread sets.
                                    final Bundle productParams = (Bundle) extras.clone();
                                    productParams.putString(RESTClientInterface.RESTParams.GET_PRODUCT_CATEGORY_ID.name(), category.getCategoryId());
                                    final RESTClientInterface.RESTAction getProductsAction = RESTClientInterface.RESTAction.GET_PRODUCTS;
                                    final BaseResponse prodResponse = client.getResponse(getProductsAction, productParams);
                                    if(prodResponse != null && prodResponse instanceof ProductsResponse) {
                                        // Products are sorted by their natural ordering. A
                                        // response of another type leaves the category's products
                                        // untouched, while a null list is stored as null.
                                        final List products = ((ProductsResponse) prodResponse).products;
                                        if(products != null && products.size() > 0)
                                        {
                                            Collections.sort(products);
                                        }
                                        category.setProducts(products);
                                    }
                                } catch (Exception e) {
                                    // A failed category is logged and left without products, so
                                    // the release below still comes and acquire() returns.
                                    Log.e(TAG, "doInBackground: ", e);
                                }
                                categoriesSem.release();
                            }).start();
                        }
                        // Sorting reorders only the list's references; each product thread holds
                        // its own category reference, so it still writes to the right object while
                        // this runs.
                        Collections.sort(categories);
                        // For 3 categories the semaphore starts at -2 and reaches 1 on the third
                        // release, which lets this acquire return.
                        categoriesSem.acquire();
                    }
                }
            }
        } catch (Exception e) {
            // If a failure comes after the categories arrived, the categories response is still
            // returned, possibly before every product thread has finished.
            Log.e(TAG, "doInBackground: ", e);
        }
        return response;
    }


    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        SettingsPresenter manager = (SettingsPresenter) getAsyncTaskManager();
        if (manager != null) {
            // Only a categories response reaches the presenter; null or any other result leaves it
            // untouched.
            if (result instanceof ProductCategoriesResponse) {
                manager.setCategories(((ProductCategoriesResponse) result).categories);
                // The presenter's context is cast to SettingsView, so it is expected to implement
                // that interface.
                if(manager.getContext() != null) {
                    ((SettingsView) manager.getContext()).updatesLanguages();
                }
            }
        }

        // Released once the result has been delivered.
        client = null;
    }
}
