/*
 * Synchronises one product's recipe data into a temporary database and collects the images that
 * still need downloading, with their total byte sizes per kind. A request enters through
 * onHandleRequest, which creates the temporary database. The database-ready callback runs
 * startSync. startSync fetches and stores the product, picks a global or incremental version list,
 * and downloads the version files in parallel while polling shared counters. Once every file has
 * reported, it parses them in order, rebuilds recipe-category relations and updates the product.
 * It then waits up to a minute for helper threads before copying the size totals into the returned
 * SyncFinalResponse.
 */
package com.zensalio.kitchenapp.base.network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telterel.app.utils.Log;
import com.telterel.base.BaseResponse;
import com.zensalio.kitchenapp.MainApplication;
import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.network.base.RESTClient;
import com.zensalio.kitchenapp.base.network.base.RESTService;
import com.zensalio.kitchenapp.base.network.client.HttpClient;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe;
import com.zensalio.kitchenapp.base.shared.model.bo.RecipeCategory;
import com.zensalio.kitchenapp.base.shared.model.bo.RecipeCategoryManyToMany;
import com.zensalio.kitchenapp.base.shared.model.bo.RecipeIngredient;
import com.zensalio.kitchenapp.base.shared.model.bo.RecipePreparationStep;
import com.zensalio.kitchenapp.base.shared.model.bo.SyncFile;
import com.zensalio.kitchenapp.base.shared.model.bo.SyncVersion;
import com.zensalio.kitchenapp.base.shared.model.response.SyncFinalResponse;
import com.zensalio.kitchenapp.base.shared.model.response.SyncRecipeVersionsResponse;
import com.zensalio.kitchenapp.base.utils.PrefManager;
import com.zensalio.multigrill.prod.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class that syncronizzes all data to download from server like:
 *  - images with various size (layout and/or thumbs)
 *  - new data to persist to local temp db
 */


public class SyncService extends RESTService {

    /**
     * Static, so it outlives one service instance. It is assigned when the temporary database
     * reports ready and released in onDestroy, and every database read and write in the sync goes
     * through it.
     */
    private static DBManager tempManager;
    /**
     * Download callbacks add entries to this list and parseFiles reads it. Both do so while
     * synchronized on the list itself, so adds and the sort/parse pass never overlap.
     */
    private final List<FileToSync> filesToSync = Collections.synchronizedList(new ArrayList<FileToSync>());
    /**
     * The URL lists below fill one per image kind. A URL is added only when the file is absent
     * from the AQuery cache or its cached length differs from the size the server declares. The
     * lists are never cleared, so they accumulate across every parsed version file.
     */
    private final List<String> productImageUrls = new ArrayList<String>();
    private final List<String> productImageThumbUrls = new ArrayList<String>();
    private final List<String> productImageCategoryUrls = new ArrayList<String>();
    private final List<String> recipeCategoryImageUrls = new ArrayList<String>();
    private final List<String> recipeCategoryImageThumbUrls = new ArrayList<String>();
    private final List<String> recipeImageUrls = new ArrayList<String>();
    private final List<String> recipeImageThumbUrls = new ArrayList<String>();
    private final List<String> productImageCookNowUrls = new ArrayList<String>();
    /**
     * Running byte totals of the images queued for download, keyed by name. startSync seeds each
     * key to zero, and the totals are copied into the response only after the helper threads
     * finish in time.
     */
    private final HashMap<String, Long> headersFilesCounter = new HashMap<String, Long>();
    /**
     * Filled from every parsed version file and consumed after all files are parsed, when
     * recipe-category join rows are created.
     */
    private final List<RecipeCategoryManyToManyId> recipesToAddId = new ArrayList<RecipeCategoryManyToManyId>();
    NotificationManagerCompat mNotifyManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Only getRecipeVersions sets this, and only to true. When true, recipe tables are cleared up
     * front and the per-file delete handling is skipped.
     */
    boolean isInGlobalMode;
    /**
     * Recreated for each request. Most failures are added to it as typed errors instead of being
     * thrown, so one response can carry several errors.
     */
    SyncFinalResponse syncResponse;
    AQuery aq;
    /**
     * Holds the keys filesTotal, filesRequested, filesDownloadCompleted and filesDownloadInError.
     * Download callbacks update it while startSync polls it, and startSync sets it to null once
     * the download phase is over.
     */
    private ConcurrentHashMap<String, Integer> downloadFilesCounter = new ConcurrentHashMap<>(4);
    private List<Recipe> recipesToAdd = new ArrayList<Recipe>();
    private List<RecipeCategory> recipeCategoriesToAdd = new ArrayList<RecipeCategory>();
    /**
     * The id lists grow as each incremental file is parsed. updateRecipeCategoryManyToMany turns
     * them into the entity lists that updateProduct removes from the product.
     */
    private List<String> recipesToDeleteId = new ArrayList<String>();
    private List<Recipe> recipesToDelete = new ArrayList<Recipe>();
    private List<String> recipeCategoriesToDeleteId = new ArrayList<String>();
    private List<RecipeCategory> recipeCategoriesToDelete = new ArrayList<RecipeCategory>();
    /**
     * Prefix for every attachment and version-file URL. It must be set before any cache lookup or
     * getFileUrl call.
     */
    private String baseUrl;
    private String locale;
    private boolean analyzeFileFromCache = true;

    @Override
    public BaseResponse onHandleRequest(String action, Bundle requestParams) {
        RESTClientInterface.RESTAction actionEnum =
                RESTClientInterface.RESTAction.valueOf(action);
        syncResponse = new SyncFinalResponse();

        // Set before the sync starts, because getFileUrl and every cache lookup in startSync and
        // findAllegati read it.
        baseUrl = getString(R.string.base_attachments_url);

        if(actionEnum == RESTClientInterface.RESTAction.SYNC_RECIPES) {
            Log.d("SyncService", "******************** START SYNC ********************");

            analyzeFileFromCache = PrefManager.getInstance().isSetupDone();

            // The sync itself runs from the database listener. If creating the temporary database
            // fails, an ERROR_INIT_DB_TEMP error is recorded and startSync is not called from that
            // path.
            initTempDB(requestParams);

            Log.d("SyncService", "******************** END SYNC ********************");
        }
        // The progress notification and foreground state are removed whatever the sync outcome
        // was.
        dissmissNotificationIcon();
        return syncResponse;
    }

    /**
     * Runs once the temporary database exists; tempManager must already be set. Any exception
     * thrown inside the main try ends the sync and is recorded as ERROR_GET_VERSIONS.
     */
    public void startSync(Bundle requestParams){

        aq = new AQuery(this);

        // All eight keys must exist, because later code does get(key) plus a size. A missing key
        // would make get return null and the unboxing would throw.
        headersFilesCounter.put("recipeCategoryImagesSize", 0L);
        headersFilesCounter.put("recipeCategoryThumbsImagesSize", 0L);
        headersFilesCounter.put("recipeImagesSize", 0L);
        headersFilesCounter.put("recipeImagesThumbsSize", 0L);
        headersFilesCounter.put("productImagesSize", 0L);
        headersFilesCounter.put("productImagesThumbsSize", 0L);
        headersFilesCounter.put("productCategoryImagesSize", 0L);
        headersFilesCounter.put("productImageCookNowSize", 0L);

        // The notification is built before the first progress call, since publishProgress only
        // goes foreground when both the builder and the manager exist.
        initNotificationIcon(requestParams);
        publishProgress();

        // Get recipes from rest server
        try {
            if (requestParams != null) {
                // locale scopes every later database query, so a missing value is passed on as
                // null.
                locale = requestParams.getString(RESTClientInterface.RESTParams.GET_LOCALE.name());
            }

            // get all needed product
            Product product = getProduct(requestParams);

            if (product != null){
                if (product.getCategory() != null) {
                    tempManager.persistProductCategory(product.getCategory());
                }

                tempManager.persistProduct(product);
            }

            String productCategoryId = requestParams.getString(RESTClientInterface.RESTParams.GET_PRODUCT_CATEGORY_ID.name());
            String productId = requestParams.getString(RESTClientInterface.RESTParams.GET_PRODUCT_ID.name());

            // Reads the product and category back from the temporary database by the ids in the
            // request. All later image and recipe work uses these stored copies, not the fetched
            // object.
            Product localProductById = tempManager.getProductById(productCategoryId, productId, locale);
            ProductCategory localProductCategory = tempManager.getProductCategoryById(productCategoryId, locale);

            // The category image is queued only if a non-empty image path exists.
            if ((localProductCategory != null) && (localProductCategory.getImage() != null) && (localProductCategory.getImage().length() > 0)) {

                String attachmentUrl = baseUrl + localProductCategory.getImage();
                File cachedFile = aq.getCachedFile(attachmentUrl);
                boolean addImageUrl = false;

                if (cachedFile == null) {
                    addImageUrl = true;
                } else {
                    // A size mismatch means a stale or partial cached file. For example, a
                    // declared size of 20480 with a cached file of 18000 bytes queues a fresh
                    // download.
                    if (cachedFile.length() != localProductCategory.getImageSize()) {
                        addImageUrl = true;
                    }
                }

                if (addImageUrl) {
                    productImageCategoryUrls.add(
                            getFileUrl(localProductCategory.getImage()));

                    // The declared size is added, not the cached length, so the total is the
                    // number of bytes the new download will fetch.
                    headersFilesCounter.put("productCategoryImagesSize", headersFilesCounter.get("productCategoryImagesSize") + localProductCategory.getImageSize());
                }
            }

            syncResponse.setProductCategoryImageUrls(productImageCategoryUrls);

            // With no stored product, the whole image and version phase is skipped and
            // ERROR_NO_PRODUCT is recorded instead.
            if (localProductById != null) {
                // get product image files
                if (localProductById.getImageUrl() != null && localProductById.getImageUrl().length() > 0) {

                    String attachmentUrl = baseUrl + localProductById.getImageUrl();
                    File cachedFile = aq.getCachedFile(attachmentUrl);
                    boolean addImageUrl = false;

                    if (cachedFile == null) {
                        addImageUrl = true;
                    } else {
                        if (cachedFile.length() != localProductById.getImageSize()) {
                            addImageUrl = true;
                        }
                    }

                    if (addImageUrl) {
                        productImageUrls.add(
                                getFileUrl(localProductById.getImageUrl()));
                        headersFilesCounter.put("productImagesSize", headersFilesCounter.get("productImagesSize") + localProductById.getImageSize());
                    }
                }

                syncResponse.setProductImageUrls(productImageUrls);

                if (localProductById.getImageThumbUrl() != null && localProductById.getImageThumbUrl().length() > 0) {

                    String attachmentUrl = baseUrl + localProductById.getImageThumbUrl();
                    File cachedFile = aq.getCachedFile(attachmentUrl);

                    boolean addImageUrl = false;
                    if (cachedFile == null) {
                        addImageUrl = true;
                    } else {
                        if (cachedFile.length() != localProductById.getImageThumbSize()) {
                            addImageUrl = true;
                        }
                    }

                    if (addImageUrl) {
                        productImageThumbUrls.add(
                                getFileUrl(localProductById.getImageThumbUrl()));

                        headersFilesCounter.put("productImagesThumbsSize", headersFilesCounter.get("productImagesThumbsSize") + localProductById.getImageThumbSize());
                    }
                }

                syncResponse.setProductImageThumbUrls(productImageThumbUrls);

                // get images from detail "now to cook"
                if ((localProductById.getCookNowDetails()) != null &&
                        (localProductById.getCookNowDetails().getImageURL() != null) &&
                        (localProductById.getCookNowDetails().getImageURL().length() > 0)) {

                    // Built from the same attachments base URL resource as baseUrl, so it matches
                    // the URL that getFileUrl queues.
                    String attachmentUrl = getString(R.string.base_attachments_url) + localProductById.getCookNowDetails().getImageURL();
                    File cachedFile = aq.getCachedFile(attachmentUrl);

                    boolean addImageUrl = false;

                    if (cachedFile == null) {
                        addImageUrl = true;
                    } else {
                        if (cachedFile.length() != localProductById.getCookNowDetails().getImageSize()) {
                            addImageUrl = true;
                        }
                    }

                    if (addImageUrl) {
                        productImageCookNowUrls.add(getFileUrl(
                                localProductById.getCookNowDetails().getImageURL()));

                        headersFilesCounter.put("productImageCookNowSize", headersFilesCounter.get("productImageCookNowSize") + localProductById.getCookNowDetails().getImageSize());
                    }
                }

                syncResponse.setProductImageCookNowUrls(productImageCookNowUrls);

                // This may switch the sync to global mode, which changes how the version files are
                // applied below.
                SyncRecipeVersionsResponse versionsResponse = getRecipeVersions(requestParams);

                // Get available versions file content
                if (versionsResponse.isValidResponse()) {
                    // An empty version list is not an error. The response then carries only the
                    // product image data.
                    if (versionsResponse.getVersions().size() != 0) {

                        // In global mode the recipe tables are emptied before any file arrives, so
                        // the version files rebuild them from scratch.
                        if (isInGlobalMode) {
                            tempManager.clearAllRecipeTables();
                        }

                        Log.d("SyncService", "---> Versions available: " + versionsResponse.getVersions().size());

                        // Returns as soon as every download has been requested; completion is
                        // reported later through callbacks.
                        downloadFiles(versionsResponse.getVersions());
                        if (downloadFilesCounter != null) {
                            // Wait until every requested version file has been downloaded or failed
                            while (downloadFilesCounter.get("filesDownloadCompleted") + downloadFilesCounter.get("filesDownloadInError") < versionsResponse.getVersions().size()) {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        Log.d("SyncService", "---> Download version finished.");


                        // A single failed version file stops all parsing. Whatever was already
                        // written stays in the temporary database: the product, the version
                        // records, and in global mode the cleared tables.
                        if (downloadFilesCounter.get("filesDownloadInError") == 0) {
                            downloadFilesCounter = null;

                            // Parse all files and populate temp db
                            parseFiles(localProductById);
                            updateRecipeCategoryManyToMany();
                            updateProduct(localProductById);

                            if (!isInGlobalMode) {
                                calculateAllegatiSize();
                            }


                            // Wait for terminating of all image size calculating
                            if (headersFilesCounter != null) {
                                // Budget of about 60 one-second polls for the HttpClient helper
                                // threads still running.
                                int totalSeconds = 60;

                                if (HttpClient.getInstance().getActiveThreads() > 0) {
                                    Log.d("SyncService", "Waiting for calcualting image size ends ...");
                                }

                                while ((HttpClient.getInstance().getActiveThreads() > 0) && (totalSeconds > 0)) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    totalSeconds--;
                                }

                                // When the budget runs out, the size totals are not copied into
                                // the response and an error is recorded instead.
                                if (totalSeconds == 0) {
                                    Log.d("SyncService", "Calculating image size in timeout ...");

                                    syncResponse.addError(SyncFinalResponse.ErrorType.ERROR_GET_VERSIONS,
                                            new Exception(getString(R.string.error_sync_files_unavailable)));
                                    downloadFilesCounter = null;
                                } else {
                                    // Reached only when no helper thread is still active, so the
                                    // totals are complete.
                                    syncResponse.setRecipeCategoryImagesSize(headersFilesCounter.get("recipeCategoryImagesSize"));
                                    syncResponse.setRecipeCategoryImageThumbsSize(headersFilesCounter.get("recipeCategoryThumbsImagesSize"));
                                    syncResponse.setRecipeImagesSize(headersFilesCounter.get("recipeImagesSize"));
                                    syncResponse.setRecipeImageThumbsSize(headersFilesCounter.get("recipeImagesThumbsSize"));
                                    syncResponse.setProductImageSize(headersFilesCounter.get("productImagesSize"));
                                    syncResponse.setProductImageThumbsSize(headersFilesCounter.get("productImagesThumbsSize"));
                                    syncResponse.setProductCategoryImageSize(headersFilesCounter.get("productCategoryImagesSize"));
                                    syncResponse.setProductImageCookNowSize(headersFilesCounter.get("productImageCookNowSize"));


                                    try {
                                        // The executor is shut down only after its threads have
                                        // finished. A failure here is logged and does not affect
                                        // the response.
                                        HttpClient.getInstance().shutdownExecutor();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Log.d("SyncService", "End calculating image size image size ");
                                }
                            }
                        } else {
                            // Reports how many version files failed; parsing was skipped entirely.
                            Log.e("SyncService", downloadFilesCounter.get("filesDownloadInError").toString(), null);
                            syncResponse.addError(SyncFinalResponse.ErrorType.ERROR_GET_VERSIONS,
                                    new Exception(getString(R.string.error_sync_files_unavailable) + " : " + String.valueOf(downloadFilesCounter.get("filesDownloadInError"))));
                            downloadFilesCounter = null;
                        }

                    }
                } else {
                    // An invalid versions response records its localized message as the error.
                    syncResponse.addError(SyncFinalResponse.ErrorType.ERROR_GET_VERSIONS,
                            new Exception(versionsResponse.getMessageLocalized()));
                }
            } else {
                syncResponse.addError(SyncFinalResponse.ErrorType.ERROR_NO_PRODUCT,
                        new Exception(getString(R.string.error_sync_product_unavailable)));
            }
        } catch (Exception e){
            // Anything thrown above, including database errors outside the per-step handlers,
            // lands here under one error type.
            syncResponse.addError(SyncFinalResponse.ErrorType.ERROR_GET_VERSIONS, e);
        }
    }

    /**
     * Releases the HTTP executor, the foreground notification and the static database manager, in
     * that order.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            HttpClient.getInstance().shutdownExecutor();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dissmissNotificationIcon();

        if (tempManager != null) {
            // tempManager is static, so this releases the instance shared by whichever service
            // created it.
            tempManager.freeResources();
        }
    }

    private void calculateAllegatiSize() {
    }

    private String getFileUrl(String url) {
        // Passes null through. Otherwise it simply prefixes the base URL, so "img/a.jpg" becomes
        // the base URL followed by "img/a.jpg".
        return url != null ? (baseUrl + url) : null;
    }

    // region Private methods
    private void initTempDB(final Bundle requestParams) {

        // The listener decides the outcome. On success it builds tempManager on the created
        // database name and starts the sync with the original request parameters.
        DBManager.createTempInstance(this, new DBManager.onInitTempDatabaseListener() {
            @Override
            public void onInitError(Context context, String databaseName, Exception error) {
                syncResponse.addError(SyncFinalResponse.ErrorType.ERROR_INIT_DB_TEMP, error);
            }

            @Override
            public void onInitCompleted(Context context, String databaseName) {
                tempManager = new DBManager(context, databaseName);
                startSync(requestParams);
            }
        });
    }

    /**
     * Makes a second product request only to title the notification, falling back to the app name
     * when the product or its title is missing or empty.
     */
    private void initNotificationIcon(Bundle requestParams) {

        mNotifyManager = NotificationManagerCompat.from(this);
        // Remove previous icon if present
        dissmissNotificationIcon();

        // The builder uses the channel id from MainApplication, which must already exist for the
        // notification to show on newer Android versions.
        mBuilder = new NotificationCompat.Builder(this, MainApplication.CHANNEL_ID);

        Product localProductById = getProduct(requestParams);
        String appTitle = getString(R.string.app_name);

        if (localProductById != null && !TextUtils.isEmpty(localProductById.getTitle()))
            appTitle = localProductById.getTitle();

        // An ongoing notification that alerts once and uses the platform sync icon; it is shown
        // only when publishProgress calls startForeground.
        mBuilder.setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setContentTitle(appTitle)
                .setContentText(getString(R.string.settings_title_download))
                .setSmallIcon(android.R.drawable.ic_popup_sync);
    }

    /**
     * Shows an indeterminate progress bar. The max and progress values are ignored while
     * indeterminate is true.
     */
    private void publishProgress() {

        if (mBuilder != null)
            mBuilder.setProgress(2, 1, true);

        if (mNotifyManager != null) {
            // Displays the progress bar for the first time
            try {
                // Uses notification id 1 for the foreground notification. Exceptions are swallowed
                // so that failing to go foreground does not stop the sync.
                if (mBuilder != null)
                    startForeground(1, mBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing until initNotificationIcon has created the manager. stopForeground(true) also
     * removes the foreground notification.
     */
    private void dissmissNotificationIcon() {
        if (mNotifyManager != null) {
            mNotifyManager.cancel(0);
            try {
                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the sync mode and fetches the matching version list. It writes SYNC_TYPE into the
     * caller's bundle, so the same bundle carries the mode onward.
     */
    private SyncRecipeVersionsResponse getRecipeVersions(Bundle requestParams) {
        SyncRecipeVersionsResponse versionsResponse;
        // The request must carry the current recipes version; "0" marks a device with no recipes
        // yet.
        String currentVersion = requestParams.getString(RESTClientInterface.RESTParams.GET_CURRENT_RECIPES_VERSION.name());

        //  get current remote version
        if (currentVersion.equals("0")) {

            // A first sync always asks for the global list.
            isInGlobalMode = true;
            requestParams.putString(RESTClientInterface.RESTParams.SYNC_TYPE.name(), "global");

            versionsResponse = (SyncRecipeVersionsResponse) RESTClient
                    .getInstance(getApplicationContext(), getString(R.string.base_url))
                    .getResponse(RESTClientInterface.RESTAction.GET_RECIPE_VERSIONS, requestParams);
        } else {
            // firstly try to get only delta
            requestParams.putString(RESTClientInterface.RESTParams.SYNC_TYPE.name(), "incremental");
            versionsResponse = (SyncRecipeVersionsResponse) RESTClient
                    .getInstance(getApplicationContext(), getString(R.string.base_url))
                    .getResponse(RESTClientInterface.RESTAction.GET_RECIPE_VERSIONS, requestParams);

            // More than one pending delta triggers a refetch of the global list. For example,
            // current version 5 with 3 incremental versions returned switches to global, while
            // exactly 1 keeps the incremental result.
            if (versionsResponse != null && versionsResponse.getVersions().size() > 1) {
                isInGlobalMode = true;
                requestParams.putString(RESTClientInterface.RESTParams.SYNC_TYPE.name(), "global");

                versionsResponse = (SyncRecipeVersionsResponse) RESTClient
                        .getInstance(getApplicationContext(), getString(R.string.base_url))
                        .getResponse(RESTClientInterface.RESTAction.GET_RECIPE_VERSIONS, requestParams);
            }
        }

        return versionsResponse;
    }

    /**
     * The RESTClient result for GET_PRODUCT is cast straight to Product. It is used both for the
     * notification title and for the stored product.
     */
    private Product getProduct(Bundle requestParams) {

        return (Product) RESTClient
                .getInstance(getApplicationContext(), getString(R.string.base_url))
                .getResponse(RESTClientInterface.RESTAction.GET_PRODUCT, requestParams);
    }

    // Start downloading of version files
    private void downloadFiles(ArrayList<SyncVersion> versions) throws Exception {

        // All four counters are reset here before any callback can run, so the wait loop in
        // startSync starts from zero.
        downloadFilesCounter.put("filesTotal", versions.size());
        downloadFilesCounter.put("filesRequested", 0);
        downloadFilesCounter.put("filesDownloadCompleted", 0);
        downloadFilesCounter.put("filesDownloadInError", 0);

        for (final SyncVersion version : versions) {

            // Computed before the emptiness check; getFileUrl yields null for a null link.
            final String versionFileUrl = getFileUrl(version.getFileLink());

            // A version without a link is recorded as an error, counted as a failed download
            // (so the wait for the downloads ends), and is not downloaded.
            if (TextUtils.isEmpty(version.getFileLink())) {
                downloadFilesCounter.put("filesDownloadInError", downloadFilesCounter.get("filesDownloadInError") + 1);
                syncResponse.addError(SyncFinalResponse.ErrorType.ERROR_DOWNLOAD_FILE,
                        new Exception("Link of version " + version.getVersionNumber() + " not present."));
            } else {
                // A version number of 0 is stored as 1 before the record is persisted and used for
                // sorting.
                if (version.getVersionNumber() == 0) version.setVersionNumber(1);

                // The version record is written when the download starts, whether or not the
                // download later succeeds.
                tempManager.persistRecipeSyncVersion(version);

                Log.d("SyncService", "Version file download started [v: " + String.valueOf(version.getVersionNumber()) + ", url: " + versionFileUrl + "]");

                // Runs once per requested version. It moves exactly one of the completed or error
                // counters, which is what the wait loop in startSync counts.
                AjaxCallback<File> cb = new AjaxCallback<File>() {

                    @Override
                    public void callback(String url, File file, AjaxStatus status) {

                        //  Updates files counter
                        if (file != null) {
                            // The counter update is a get followed by a put on the map, not a
                            // single atomic step.
                            downloadFilesCounter.put("filesDownloadCompleted", downloadFilesCounter.get("filesDownloadCompleted") + 1);
                            synchronized (filesToSync) {
                                // Each file is paired with its version number so parseFiles can
                                // apply the versions in order.
                                filesToSync.add(new FileToSync(version.getVersionNumber(), file));
                            }
                        } else {
                            // A null file means the download failed. The HTTP status code goes
                            // into the recorded error.
                            downloadFilesCounter.put("filesDownloadInError", downloadFilesCounter.get("filesDownloadInError") + 1);
                            syncResponse.addError(
                                    SyncFinalResponse.ErrorType.ERROR_DOWNLOAD_FILE,
                                    new Exception(status.getCode() + " - Version file download [v: " + String.valueOf(version.getVersionNumber()) + ", url: " + versionFileUrl + "]"));
                        }

                        Log.d("SyncService", "--- CALLBACK VERSION FILE DOWNLOAD ---");
                        Log.d("SyncService", status.getCode() + " [v: " + String.valueOf(version.getVersionNumber()) + ", url: " + versionFileUrl + "]");
                        // The log shows filesRequested plus one because the counter is raised only
                        // afterwards.
                        Log.d("SyncService", "Downloaded files: " + (downloadFilesCounter.get("filesRequested") + 1) + " of " + downloadFilesCounter.get("filesTotal"));
                        Log.d("SyncService", "--------------------------------------");

                        // filesRequested counts callbacks for logging only; the wait condition
                        // does not use it.
                        downloadFilesCounter.put("filesRequested", downloadFilesCounter.get("filesRequested") + 1);
                    }
                };

                Bundle params = new Bundle();
                params.putString(RESTClientInterface.RESTParams.GET_RECIPE_VERSION_FILE_URL.name(), versionFileUrl);

                // The callback form of getResponse, so the call returns before the file arrives.
                RESTClient.getInstance(getApplicationContext(), getString(R.string.base_url))
                        .getResponse(RESTClientInterface.RESTAction.GET_RECIPE_VERSION_FILE,
                                params, cb);
            }
        }
    }

    /**
     * Sorts the downloaded files with VersionSorter and parses them one after another. The list
     * lock is held for the whole pass.
     */
    private void parseFiles(Product product) {
        synchronized (filesToSync) {
            Collections.sort(filesToSync, new VersionSorter());

            Log.d("SyncService", "Start file parsing. Versions to sync:\n");
            for (FileToSync file : filesToSync) {
                Log.d("SyncService", String.valueOf(file.getVersionNumber()));
            }

            for (FileToSync file : filesToSync) {
                Log.d("SyncService", "Starting parsing of file with version " + file.getVersionNumber());
                // Each file is applied in full before the next, so later versions write over
                // earlier ones.
                parseRecipeVersionFile(product, file.getFileJSON());
            }
        }
    }

    // Parsing file here
    private void parseRecipeVersionFile(Product product, File fileToParse) {

        // Jackson maps the whole version file onto a SyncFile.
        ObjectMapper mapper = new ObjectMapper();
        SyncFile syncFile = null;

        try {
            syncFile = mapper.readValue(fileToParse, SyncFile.class);

            if (syncFile != null) {
                // Incremental order removes deleted categories and recipes before inserting, so an
                // id that is both deleted and listed in the same file ends up present.
                if (!isInGlobalMode) {
                    deleteRecipeCategories(syncFile);
                    deleteRecipes(syncFile);
                    persistRecipeCategories(product, syncFile);
                    persistRecipe(product, syncFile);
                    findAllegati(syncFile);
                } else {
                    // Global mode skips the deletes because the tables were cleared before
                    // downloading.
                    findAllegati(syncFile);
                    calculateAllegatiSize();
                    persistRecipeCategories(product, syncFile);
                    persistRecipe(product, syncFile);
                }
            }

        } catch (Exception e) {
            // A parse or mapping failure in one file is recorded and the remaining files are still
            // parsed.
            syncResponse.addError(SyncFinalResponse.ErrorType.ERROR_PARSING_FILE, e);
        }
    }

    /**
     * Persist recipes categories (insert or update)
     */
    private void persistRecipeCategories(Product product, SyncFile syncFile) {

        try {
            // A null or empty categories array is logged and skipped.
            if (syncFile.getCategories() != null && syncFile.getCategories().length != 0) {
                Log.d("SyncService", "Persisting " + syncFile.getCategories().length + " recipe categories on DB...");

                ArrayList<RecipeCategory> recipeCategories = new ArrayList<RecipeCategory>();
                recipeCategories.addAll(Arrays.asList(syncFile.getCategories()));

                for (RecipeCategory temp : recipeCategories) {
                    // Each category is linked to the product before the batch is persisted.
                    temp.setProduct(product);
                }

                tempManager.persistRecipeCategories(recipeCategories);
            } else {
                Log.d("SyncService", "No recipe categories to persist on DB!!!");
            }
        } catch (Exception e) {
            // Failures are recorded as ERROR_SQL_UPDATE, and the recipes for this file are still
            // attempted.
            syncResponse.addError(SyncFinalResponse.ErrorType.ERROR_SQL_UPDATE, e);
        }
    }

    /**
     * Persist recipes (insert or update)
     */
    private void persistRecipe(Product product, SyncFile syncFile) {
        {
            try {
                // A null or empty recipe array is logged and nothing is stored for this file.
                if (syncFile.getRecipes() != null && syncFile.getRecipes().length != 0) {

                    Log.d("SyncService", "Persisting " + syncFile.getRecipes().length + " recipe on DB...");

                    ArrayList<Recipe> recipes = new ArrayList<Recipe>();
                    recipes.addAll(Arrays.asList(syncFile.getRecipes()));

                    // Create lists for recipes fields
                    Collection<RecipeIngredient> ingredients = new ArrayList<RecipeIngredient>();
                    Collection<RecipePreparationStep> preparationSteps = new ArrayList<RecipePreparationStep>();

                    // First of all remove duplicates
                    Set<Recipe> set = new HashSet<>();
                    // Duplicates are removed through a HashSet, so equality follows Recipe's
                    // equals and hashCode, and the original order is lost.
                    set.addAll(recipes);
                    recipes.clear();
                    recipes.addAll(set);

                    for (Recipe r : recipes) {
                        if (!isInGlobalMode) {
                            // now manually remove all related fields
                            Recipe temp = tempManager.getRecipeById(locale, r.getRecipeId());

                            // When an incremental update replaces an existing recipe, the user's
                            // favorite flag is copied over. Its old ingredients and steps are then
                            // deleted by the stored row id, so the new ones replace them instead
                            // of adding to them.
                            if (temp != null) {
                                r.setFavorite(temp.isFavorite());

                                // Delete related fields (ingredients, preparation steps)
                                tempManager.deleteRecipesIngredients(temp.getId());
                                tempManager.deleteRecipesPreparationSteps(temp.getId());
                            }
                        }

                        // Product and back-references are set before persisting, so each
                        // ingredient and step row points at its recipe.
                        r.setProduct(product);

                        for (RecipePreparationStep temp : r.getPreparationSteps()) {
                            temp.setRecipe(r);
                        }

                        for (RecipeIngredient temp : r.getIngredients()) {
                            temp.setRecipe(r);
                        }

                        // Ingredients and steps of all recipes in the file are gathered and
                        // persisted in one batch each.
                        ingredients.addAll(r.getIngredients());
                        preparationSteps.addAll(r.getPreparationSteps());
                    }

                    // Firts persist all recipes ingredients and preparation steps
                    tempManager.persistRecipesIngredients(ingredients);
                    tempManager.persistRecipesPreparationSteps(preparationSteps);

                    // Save recipes added
                    setTempRecipesAndRecipeCategoriesToAdd(recipes);

                    // Recipes are recorded for the later category join and then stored after their
                    // ingredients and steps.
                    tempManager.persistRecipes(recipes);

                } else {
                    Log.d("SyncService", "No recipes to persist on DB!!!");
                }
            } catch (Exception e) {
                syncResponse.addError(SyncFinalResponse.ErrorType.ERROR_SQL_UPDATE, e);
            }
        }
    }


    /**
     * Add recipes just added to a data structure to be inserted in the join table with recipe category
     * @param recipes The list of recipes to add to data structure
     */
    private void setTempRecipesAndRecipeCategoriesToAdd(ArrayList<Recipe> recipes) {

        // One entry per recipe, carrying the recipe, its category ids and the locale. It is added
        // to the list shared across all parsed files.
        for(Recipe temp : recipes) {
            recipesToAddId.add(
                        new RecipeCategoryManyToManyId(tempManager,
                                                       temp.getRecipeId(),
                                                       temp,
                                                       temp.getCategories(),
                                                       locale));
        }
    }


    // Update ManyToManyRecipeCategory table
    private void updateRecipeCategoryManyToMany() throws Exception{

        // Runs once after all files are parsed and works on the id lists gathered from every file.
        Log.d("SyncService", "Updating categories relations on DB");

        // Here we need to delete old relationship between recipe and categories
        if (!isInGlobalMode) {

            List<RecipeCategory> tempCategories = null;

            // 1. delete relationships of deleted recipes with categories
            if (recipesToDeleteId != null && recipesToDeleteId.size() != 0) {
                // The fetched entities are kept in recipesToDelete so updateProduct can remove
                // them from the product.
                recipesToDelete = tempManager.getRecipesByIdList(locale, recipesToDeleteId);

                // then delete existing relationships between recipes to delete
                if (recipesToDelete != null &&  recipesToDelete.size() > 0) {
                    tempManager.deleteRecipeCategoryManyToManyByRecipe(recipesToDelete);
                }
            }

            // 2. delete relationships of deleted categories with recipes
            if (recipeCategoriesToDeleteId != null && recipeCategoriesToDeleteId.size() != 0) {
                // Join rows of deleted categories are removed again, this time for ids gathered
                // from every file.
                tempCategories = tempManager.getRecipeCategoriesByIdList(
                        locale, recipeCategoriesToDeleteId);
                recipeCategoriesToDelete = tempCategories;

                if (tempCategories != null && tempCategories.size() > 0) {
                    tempManager.deleteRecipeCategoryManyToManyByRecipeCategory(tempCategories);
                }
            }
        }

        // Loaded after all files are persisted, so categories added by any version file can be
        // matched.
        Map<String, RecipeCategory> allCategories = tempManager.getRecipeCategoriesHashmapByLocale(locale);

        // 3. add relationships among added recipes and categories
        if (recipesToAddId != null && recipesToAddId.size() != 0) {

            List<RecipeCategoryManyToMany> newRelationshipsToAdd = new ArrayList<>();

            // collect all relationship among recipes and categories
            for(RecipeCategoryManyToManyId recipeCategoryId: recipesToAddId) {
                Recipe tempRecipe = recipeCategoryId.getRecipe();

                // recipesToAdd receives each added recipe even when none of its categories match.
                recipesToAdd.add(tempRecipe);

                if (allCategories != null && allCategories.size() > 0) {
                    // A category id missing from the map is skipped, so that recipe-category pair
                    // gets no join row.
                    for (String categoryId : recipeCategoryId.getCategoriesId()) {
                        if (allCategories.containsKey(categoryId)) {
                            RecipeCategory tempRecipeCategory = allCategories.get(categoryId);
                            recipeCategoriesToAdd.add(tempRecipeCategory);
                            newRelationshipsToAdd.add(new RecipeCategoryManyToMany(tempRecipeCategory, tempRecipe));
                        }
                    }
                }
            }

            // now persist all relationship among recipes and categories
            tempManager.persistRecipeCategoryManyToMany(newRelationshipsToAdd);

            // The delete-id lists are dropped only when there were recipes to add; otherwise they
            // keep their contents.
            recipesToDeleteId = null;
            recipeCategoriesToDeleteId = null;
        }
    }

    /**
     * Update product in database adding categories and recipes
     */
    private void updateProduct(Product product) throws Exception {

        // Applies the deletions gathered during the incremental sync to the stored product's
        // collections and saves it.
        Log.d("SyncService", "Updating products on DB");

        Collection<Recipe> allRecipes  = product.getRecipes();
        Collection<RecipeCategory> allRecipeCategories  = product.getRecipeCategories();

        // we need to remove all  recipes to be deleted in case of incremental sync
        if (allRecipes != null && allRecipes.size() != 0 &&
                recipesToDelete != null && recipesToDelete.size() != 0) {
            // removeAll matches by equals, so each removed recipe must compare equal to one
            // fetched from the database.
            allRecipes.removeAll(recipesToDelete);
        }

        // we need to remove all categories to be deleted in case of incremental sync
        if (allRecipeCategories != null && allRecipeCategories.size() != 0 &&
                recipeCategoriesToDelete != null && recipeCategoriesToDelete.size() != 0) {
            // Same removal for categories; skipped when either collection is null or empty.
            allRecipeCategories.removeAll(recipeCategoriesToDelete);
        }


        product.setRecipes(allRecipes);
        product.setRecipeCategories(allRecipeCategories);

        // The product is saved with its trimmed collections, replacing the stored copy.
        tempManager.persistProduct(product);

        // The lists are set to null, so a later run on this instance would need them recreated.
        recipesToDelete = null;
        recipesToAdd = null;
        recipeCategoriesToDelete = null;
        recipeCategoriesToAdd = null;
    }

    /**
     * Find recipe category and recipe images to download
     */
    private void findAllegati(SyncFile syncFile) {

        // Queues the category and recipe images, plus recipe thumbnails, named in one version
        // file, using the same cache-or-size test as the product images.
        Log.d("SyncService", "Start find url allegati...");

        if (syncFile.getCategories() != null && syncFile.getCategories().length != 0) {
            for (RecipeCategory temp : syncFile.getCategories()) {
                // A null or empty image path is skipped.
                if (temp.getImageUrl() != null && !temp.getImageUrl().equals("")) {

                    String attachmentUrl = baseUrl + temp.getImageUrl();
                    File cachedFile = aq.getCachedFile(attachmentUrl);

                    boolean addImageUrl = false;

                    if (cachedFile == null) {
                        addImageUrl = true;
                    } else {
                        // The declared image size is compared with the cached file length; any
                        // difference queues the image again.
                        if (cachedFile.length() != temp.getImageSize()) {
                            addImageUrl = true;
                        }
                    }

                    if (addImageUrl) {
                        recipeCategoryImageUrls.add(getFileUrl(temp.getImageUrl()));
                        // The declared size is added to the category total each time an image is
                        // queued.
                        headersFilesCounter.put("recipeCategoryImagesSize", headersFilesCounter.get("recipeCategoryImagesSize") + temp.getImageSize());
                    }
                }
            }
        }

        if (syncFile.getRecipes() != null && syncFile.getRecipes().length != 0) {
            for (Recipe temp : syncFile.getRecipes()) {
                if (temp.getImageUrl() != null && !temp.getImageUrl().equals("")) {

                    String attachmentUrl = baseUrl + temp.getImageUrl();
                    File cachedFile = aq.getCachedFile(attachmentUrl);
                    boolean addImageUrl = false;

                    if (cachedFile == null) {
                        addImageUrl = true;
                    } else {
                        if (cachedFile.length() != temp.getImageSize()) {
                            addImageUrl = true;
                        }
                    }

                    if (addImageUrl) {
                        // Recipe main images and thumbnails are tested separately and feed
                        // separate lists and totals.
                        recipeImageUrls.add(getFileUrl(temp.getImageUrl()));
                        headersFilesCounter.put("recipeImagesSize", headersFilesCounter.get("recipeImagesSize") + temp.getImageSize());
                    }
                }

                if (temp.getImageThumbUrl() != null && !temp.getImageThumbUrl().equals("")) {

                    String attachmentUrl = baseUrl + temp.getImageThumbUrl();
                    File cachedFile = aq.getCachedFile(attachmentUrl);
                    boolean addImageUrl = false;

                    if (cachedFile == null) {
                        addImageUrl = true;
                    } else {
                        if (cachedFile.length() != temp.getImageThumbSize()) {
                            addImageUrl = true;
                        }
                    }

                    if (addImageUrl) {
                        recipeImageThumbUrls.add(getFileUrl(temp.getImageThumbUrl()));

                        // The thumbnail size, not the main image size, is added to the thumbnail
                        // total.
                        headersFilesCounter.put("recipeImagesThumbsSize", headersFilesCounter.get("recipeImagesThumbsSize") + temp.getImageThumbSize());
                    }
                }
            }
        }

        // setting data in response object
        if (recipeCategoryImageUrls != null) {
            // The same list objects are handed to the response after each file, holding every URL
            // gathered so far.
            syncResponse.setRecipeCategoryImageUrls(recipeCategoryImageUrls);
        }

        if (recipeCategoryImageThumbUrls != null) {
            syncResponse.setRecipeCategoryImageThumbUrls(recipeCategoryImageThumbUrls);
        }

        if (recipeImageUrls != null) {
            syncResponse.setRecipeImageUrls(recipeImageUrls);
        }

        if (recipeImageThumbUrls != null) {
            syncResponse.setRecipeImageThumbUrls(recipeImageThumbUrls);
        }

        Log.d("SyncService", "End find url allegati...");
    }

    /**
     * Removes the categories the version file marks as deleted, together with their join rows.
     * Failures are recorded as ERROR_SQL_DELETE.
     */
    private void deleteRecipeCategories(SyncFile syncFile) {

        try {

            if (syncFile.getCategoriesDeleted() != null && syncFile.getCategoriesDeleted().length != 0) {

                Log.d("SyncService", "Deleting recipe categories on DB...");

                // The local list of id strings shares its name with the field of RecipeCategory
                // entities. Only the local list is used in this method.
                ArrayList<String> recipeCategoriesToDelete = new ArrayList<String>();
                recipeCategoriesToDelete.addAll(Arrays.asList(syncFile.getCategoriesDeleted()));

                // saving categories to delete before delete them on db
                setTempRecipeCategoriesToDelete(recipeCategoriesToDelete);

                // find categories to delete
                if (recipeCategoriesToDeleteId != null && recipeCategoriesToDeleteId.size() != 0) {

                    // The lookup uses every category id gathered so far across files, not only
                    // this file's ids.
                    List<RecipeCategory> tempCategories =
                            tempManager.getRecipeCategoriesByIdList(locale, recipeCategoriesToDeleteId);

                    // then delete existing relationships of categories to delete
                    if (tempCategories != null && tempCategories.size() > 0) {
                        tempManager.deleteRecipeCategoryManyToManyByRecipeCategory(tempCategories);
                    }
                }

                // The categories themselves are deleted by this file's ids after their join rows
                // are gone.
                tempManager.deleteRecipeCategories(recipeCategoriesToDelete);
            } else {
                Log.d("SyncService", "No recipe categories to delete on DB!!!");
            }

        } catch (Exception e) {
            syncResponse.addError(SyncFinalResponse.ErrorType.ERROR_SQL_DELETE, e);
        }
    }

    /**
     * Removes the recipes the version file marks as deleted, together with their join rows.
     * Failures are recorded as ERROR_SQL_DELETE.
     */
    private void deleteRecipes(SyncFile syncFile) {

        try {

            if (syncFile.getRecipesDeleted() != null && syncFile.getRecipesDeleted().length != 0) {

                Log.d("SyncService", "Deleting recipe on DB...");

                ArrayList<String> recipesToDelete = new ArrayList<String>();
                recipesToDelete.addAll(Arrays.asList(syncFile.getRecipesDeleted()));

                // saving recipes to delete before delete them on db
                setTempRecipesToDelete(recipesToDelete);

                // find recipes to delete
                if (recipesToDeleteId != null && recipesToDeleteId.size() != 0) {

                    // The lookup uses every recipe id gathered so far across files, not only this
                    // file's.
                    List<Recipe> tempRecipes = tempManager.getRecipesByIdList(locale, recipesToDeleteId);

                    // then delete existing relationships between recipes to delete
                    if (tempRecipes != null && tempRecipes.size() > 0) {
                        tempManager.deleteRecipeCategoryManyToManyByRecipe(tempRecipes);
                    }
                }

                // The recipes themselves are deleted by this file's ids once their join rows are
                // gone.
                tempManager.deleteRecipes(recipesToDelete);
            } else {
                Log.d("SyncService", "No recipes to delete on DB!!!");
            }

        } catch (Exception e) {
            syncResponse.addError(SyncFinalResponse.ErrorType.ERROR_SQL_DELETE, e);
        }
    }

    // collects recipe categories ids to delete from db
    private void setTempRecipeCategoriesToDelete(ArrayList<String> categories) {
        // Ids are appended, never replaced, so updateRecipeCategoryManyToMany later sees the ids
        // from every file.
        recipeCategoriesToDeleteId.addAll(categories);
    }

    // collects recipe ids to delete from db
    private void setTempRecipesToDelete(ArrayList<String> recipes) {
        // Ids are appended, so the list accumulates across all parsed files.
        recipesToDeleteId.addAll(recipes);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding behaviour is whatever RESTService provides.
        return super.onBind(intent);
    }

    // endregion Private methods
}
