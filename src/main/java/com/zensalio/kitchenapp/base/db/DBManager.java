/*
 * Stores and reads the kitchen app's product catalogue and recipe data in a SQLite database
 * through an ORMLite helper, with nested writes for products and their attachments, features,
 * documents and cook-now hotspots. A process-wide instance is built once by init and read through
 * getInstance. A separate workflow copies the live database file to a temp file, lets a second
 * instance fill that copy, then either copies it back with persistTempInstance or discards it with
 * clearTempInstance. Most data methods switch the JVM default Locale to English before touching
 * the database and restore the app locale in a finally block. Many public methods wrap failures in
 * DbManagerException, while a few rethrow the original exception.
 */
package com.zensalio.kitchenapp.base.db;

import android.content.Context;
import android.text.TextUtils;

import com.telterel.app.utils.Log;
import com.zensalio.kitchenapp.MainApplication;
import com.zensalio.kitchenapp.base.db.base.DBHelper;
import com.zensalio.kitchenapp.base.shared.model.bo.Attachment;
import com.zensalio.kitchenapp.base.shared.model.bo.CookNowDetails;
import com.zensalio.kitchenapp.base.shared.model.bo.CookNowHotspot;
import com.zensalio.kitchenapp.base.shared.model.bo.Document;
import com.zensalio.kitchenapp.base.shared.model.bo.Feature;
import com.zensalio.kitchenapp.base.shared.model.bo.HotspotIcon;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe;
import com.zensalio.kitchenapp.base.shared.model.bo.RecipeCategory;
import com.zensalio.kitchenapp.base.shared.model.bo.RecipeCategoryManyToMany;
import com.zensalio.kitchenapp.base.shared.model.bo.RecipeIngredient;
import com.zensalio.kitchenapp.base.shared.model.bo.RecipePreparationStep;
import com.zensalio.kitchenapp.base.shared.model.bo.SyncVersion;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.multigrill.prod.R;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

public class DBManager {

    private static final String TAG = "DBManager";

    /**
     * Null until init runs. persistTempInstance sets it back to null while it overwrites the
     * database file, then rebuilds it.
     */
    private static DBManager sInstance;
    /**
     * Absolute path of the current temp copy. clearTempInstance resets only the flag below, so
     * this keeps the last path after a clear.
     */
    private static String sDatabasePathTemp;
    /**
     * Guards the temp workflow. createTempInstance refuses to run while it is true, and
     * persistTempInstance refuses to run while it is false.
     */
    private static boolean sIsTempDBInitialized;

    /**
     * Every query goes through this helper. freeResources and persistTempInstance set it to null,
     * and getHelper returns it without a check.
     */
    private DBHelper mHelper;

    /**
     * Used only by init, so the shared instance always opens the database named seed.sqlite.
     */
    private DBManager(Context context) {
        mHelper = new DBHelper(context, "seed.sqlite");
    }

    /**
     * Builds an independent instance on another database file, for example the temp path handed to
     * onInitCompleted. It never becomes the shared instance.
     */
    public DBManager(Context context, String databasePath) {
        mHelper = new DBHelper(context, databasePath);
    }


    /**
     * Does nothing once an instance exists, so a later call with another context keeps the first
     * helper. persistTempInstance relies on nulling sInstance first so that this call builds a
     * fresh one.
     */
    public static void init(Context context) {
        if (sInstance == null)
            sInstance = new DBManager(context);
    }


    public static DBManager getInstance() {
        // Returns null if init has not run yet, or while persistTempInstance is swapping files.
        return sInstance;
    }

    //   Temp database manager   //////////////////////////////////////////////////////////////////
    public static void createTempInstance(Context context, onInitTempDatabaseListener listener) {
        // Copies the live seed.sqlite file to a new temp file, records its path, raises the flag
        // and then notifies the listener. All errors go to onInitError and are never thrown to the
        // caller. This includes the "not cleared" case and any exception thrown inside
        // onInitCompleted itself. That second case means the listener can receive both callbacks.
        try {
            if (!sIsTempDBInitialized) {
                File originalFile = context.getDatabasePath("seed.sqlite");
                // createTempFile places the file in the JVM default temp directory with the prefix
                // "new_" and a random middle part.
                File newFileToBeCreated = File.createTempFile("new_", ".sqlite");

                copy(context, originalFile, newFileToBeCreated);

                sDatabasePathTemp = newFileToBeCreated.getAbsolutePath();

                // The flag is raised only after the copy succeeded. A failed copy leaves it false,
                // so another attempt is allowed.
                sIsTempDBInitialized = true;

                if (listener != null)
                    listener.onInitCompleted(context, sDatabasePathTemp);
            } else throw new Exception("Last temporary db was not cleared! call DBManager.clearTempInstance() first!");
        } catch (Exception e) {
            Log.e(TAG, "createTempInstance: ", e);
            if (listener != null)
                listener.onInitError(context, sDatabasePathTemp, e);
        }
    }

    /**
     * Callbacks for createTempInstance. On the error path the path argument is sDatabasePathTemp.
     * That is null if no temp copy was ever made, and it is the still-outstanding path when the
     * previous copy was not cleared.
     */
    public interface onInitTempDatabaseListener {
        void onInitCompleted(Context context, String tempDatabasePath);

        void onInitError(Context context, String tempDatabasePath, Exception e);
    }

    public static void clearTempInstance(Context context) {
        // Deletes the temp file if it exists and lowers the flag; when the flag is already false
        // it does nothing. The boolean result of delete is not checked, so the flag drops even if
        // the file stays. Failures are only logged.
        try {
            if (sIsTempDBInitialized) {
                File temp = new File(sDatabasePathTemp);
                if (temp.exists()) temp.delete();
                sIsTempDBInitialized = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "clearTempInstance: ", e);
        }
    }

    public static void persistTempInstance(Context context) {
        try {
            if (sIsTempDBInitialized) {
                // close and drop the current instance so init() recreates it on the copied file
                if (sInstance != null) {
                    sInstance.getHelper().close();
                    sInstance.mHelper = null;
                    sInstance = null;
                }

                // This copy writes over the live database file. It must come after the helper
                // above is closed and before init reopens that same file.
                File tempFile = new File(sDatabasePathTemp);
                File newFile = context.getDatabasePath("seed.sqlite");

                copy(context, tempFile, newFile);

                // Clearing before init means the temp file is gone and the flag is false by the
                // time the new shared instance exists.
                clearTempInstance(context);

                // The application context is used so that the rebuilt shared instance does not
                // keep a short-lived context.
                init(context.getApplicationContext());

            } else {
                // This lands in the catch below, where clearTempInstance does nothing and init
                // keeps the untouched existing instance.
                throw new Exception("Last temporary db was not initialized! call DBManager.createTempInstance() first!");
            }
        } catch (
                Exception e) {
            Log.e(TAG, "persistTempInstance: ", e);
            // A failed copy still drops the temp copy and rebuilds the instance closed above.
            clearTempInstance(context);
            init(context.getApplicationContext());
        }
    }
    //   Temp database manager   //////////////////////////////////////////////////////////////////

    private static void copy(Context context, File inputFile, File outputFile) throws Exception {
        // Fails early with the missing path in the message. FileOutputStream creates the output
        // file or truncates an existing one before the channel transfer writes the bytes from
        // position 0.
        if (!inputFile.exists()) throw new Exception("Database not found " + inputFile.getAbsolutePath());

        FileInputStream inputStream = new FileInputStream(inputFile);
        FileOutputStream outputStream = new FileOutputStream(outputFile);
        FileChannel inChannel = inputStream.getChannel();
        FileChannel outChannel = outputStream.getChannel();
        // Requests the whole input, with inChannel.size() bytes starting at offset 0, in a single
        // transferFrom call.
        outChannel.transferFrom(inChannel, 0, inChannel.size());
        inChannel.close();
        outChannel.close();
        inputStream.close();
        outputStream.close();
    }

    /**
     * Returns the helper as-is. After freeResources this is null, and every data method on this
     * instance then throws NullPointerException.
     */
    private DBHelper getHelper() {
        return mHelper;
    }

    // Locale SUPPORT methods


    private void enableLocaleSupport() {
        // Sets the process-wide default locale, so any thread reading Locale.getDefault() sees
        // English until disableLocaleSupport runs.
        Locale.setDefault(Locale.ENGLISH);
    }

    private void disableLocaleSupport() {
        // Restores the locale that LocaleManager reports for the app, not a value saved before
        // enableLocaleSupport. A nested call therefore leaves the app locale in place when it
        // returns, which is why callers such as persistProduct call enableLocaleSupport again
        // afterwards.
        Locale.setDefault(LocaleManager.getInstance().stringToLocale(LocaleManager.getInstance().getAppLocale()));
    }

    // Locale SUPPORT methods


    // ////////////////////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////////////////////////
    //                                        PRODUCTS
    // ////////////////////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////////////////////////


    public synchronized void persistProduct(final Product product) throws Exception {
        enableLocaleSupport();
        try {
            // Looks for an existing row with the same (categoryId, productId, locale). A new
            // product is inserted via createOrUpdate, and an existing one is updated in place by
            // that triple.
            Product stored = getProductById(product.getCategoryId(), product.getProductId(), product.getLocale());
            // The lookup restores the app locale on its way out.
            enableLocaleSupport();
            if (stored == null) {
                // Creating product
                this.getHelper().getProductDao().createOrUpdate(product);
            } else {
                UpdateBuilder<Product, Integer> updateBuilder = this.getHelper().getProductDao().updateBuilder();
                // The update matches on the triple, not on the primary key, so every row sharing
                // those three values is rewritten.
                updateBuilder
                        .where()
                        .eq("categoryId", product.getCategoryId())
                        .and()
                        .eq("productId", product.getProductId())
                        .and()
                        .eq("locale", product.getLocale());

                updateBuilder.updateColumnValue("title", product.getTitle());
                // Only the description goes in as a SelectArg, so ORMLite binds it as a statement
                // argument instead of writing it into the SQL text.
                updateBuilder.updateColumnValue("description", new SelectArg(product.getDescription()));
                updateBuilder.updateColumnValue("type", product.getType());
                updateBuilder.updateColumnValue("techicalDataUrl", product.getTechicalDataUrl());
                updateBuilder.updateColumnValue("manualUrl", product.getManualUrl());
                updateBuilder.updateColumnValue("manualTimeStamp", product.getManualTimeStamp());
                updateBuilder.updateColumnValue("warrantyUrl", product.getWarrantyUrl());
                updateBuilder.updateColumnValue("warrantySize", product.getWarrantySize());
                updateBuilder.updateColumnValue("warrantyTimeStamp", product.getWarrantyTimeStamp());
                // The three key columns are written back with the same values they were matched
                // on, so they stay unchanged.
                updateBuilder.updateColumnValue("categoryId", product.getCategoryId());
                updateBuilder.updateColumnValue("productId", product.getProductId());
                updateBuilder.updateColumnValue("locale", product.getLocale());
                updateBuilder.updateColumnValue("imageUrl", product.getImageUrl());
                updateBuilder.updateColumnValue("imageSize", product.getImageSize());
                updateBuilder.updateColumnValue("imageTimeStamp", product.getImageTimeStamp());
                updateBuilder.updateColumnValue("imageThumbUrl", product.getImageThumbUrl());
                updateBuilder.updateColumnValue("imageThumbSize", product.getImageThumbSize());
                updateBuilder.updateColumnValue("imageThumbTimeStamp", product.getImageThumbTimeStamp());
                updateBuilder.updateColumnValue("videoUrl", product.getVideoUrl());


                // The link column is written only when the product has cook-now details, so a
                // product sent without them keeps its existing link.
                if (product.getCookNowDetails() != null)
                    updateBuilder.updateColumnValue("cookNowDetails_id", product.getCookNowDetails().getId());

                updateBuilder.update();
            }


            // Each attachment gets its back-reference before persistProductAttachments runs,
            // because that method matches rows by attachment.getProduct().getId().
            if (product.getAttachments() != null && !product.getAttachments().isEmpty()) {


                //persist attachments
                for (Attachment attachment : product.getAttachments())
                    attachment.setProduct(product);
                persistProductAttachments(product.getAttachments());

                //persist features
                for (Attachment attachment : product.getAttachments()) {

                    // Features are persisted per attachment, one attachment's list per call,
                    // because persistAttachmentsFeatures clears rows by the attachment of the
                    // list's first element. This loop also visits attachments that
                    // persistProductAttachments skipped for an empty name or description.
                    if (attachment.getFeatures() != null && !attachment.getFeatures().isEmpty()) {

                        for (Feature feature : attachment.getFeatures())
                            feature.setAttachment(attachment);

                        //persist
                        persistAttachmentsFeatures(attachment.getFeatures());

                    }
                }


            }

            //Document
            if (product.getDocuments() != null && !product.getDocuments().isEmpty()) {


                //persist documents
                for (Document document : product.getDocuments())
                    document.setProduct(product);
                // Documents get their back-reference first for the same reason:
                // persistProductDocuments matches on the product id and order.
                persistProductDocuments(product.getDocuments());

            }

            // The nested persist calls above restore the app locale too.
            enableLocaleSupport();
            // Runs last, after every attachment and document. persistCookNowDetails does not
            // switch locales itself and depends on the enableLocaleSupport call just above.
            if (product.getCookNowDetails() != null) {
                product.getCookNowDetails().setProduct(product);
                persistCookNowDetails(product.getCookNowDetails());
            }

        } catch (Exception exception) {
            // Every failure, including one from a nested persist that was already wrapped, leaves
            // as a DbManagerException.
            throw new DbManagerException(exception);
        } finally {
            // Restores the app locale however the method exits.
            disableLocaleSupport();
        }

    }

    /**
     * Inserts or updates the details first, then gives each hotspot its back-reference and
     * persists them. A null or empty hotspot collection stops after the details row.
     */
    private synchronized void persistCookNowDetails(CookNowDetails cookNowDetails) throws SQLException {
        Dao<CookNowDetails, Integer> cookNowDetailsDao = this.getHelper().getCookNowDetailsDao();
        cookNowDetailsDao.createOrUpdate(cookNowDetails);

        if (cookNowDetails.getHotspots() != null && !cookNowDetails.getHotspots().isEmpty()) {
            for (CookNowHotspot hotspot : cookNowDetails.getHotspots()) hotspot.setCookNowDetails(cookNowDetails);
            persistHotspotCollection(cookNowDetails.getHotspots());
        }
    }

    /**
     * A null collection is a no-op. Each hotspot is written before its icons, and each icon gets
     * the hotspot as its back-reference first.
     */
    private synchronized void persistHotspotCollection(Collection<CookNowHotspot> hotspots) throws SQLException {
        if (hotspots != null) {
            for (CookNowHotspot hotspot : hotspots) {
                Dao<CookNowHotspot, Integer> hotspotsDao = this.getHelper().getCookNowHotspotDao();
                hotspotsDao.createOrUpdate(hotspot);

                if (hotspot.getIcons() != null && !hotspot.getIcons().isEmpty()) {
                    for (HotspotIcon icon : hotspot.getIcons()) icon.setHotspot(hotspot);
                    persistHostpotIconCollection(hotspot.getIcons());
                }
            }
        }
    }

    /**
     * Inserts or updates each icon by its id. A null collection is a no-op.
     */
    private synchronized void persistHostpotIconCollection(Collection<HotspotIcon> icons) throws SQLException {
        if (icons != null) {
            for (HotspotIcon icon : icons) {
                Dao<HotspotIcon, Integer> iconsDao = this.getHelper().getHotspotIconDao();
                iconsDao.createOrUpdate(icon);
            }
        }
    }

    /**
     * createOrUpdate decides between insert and update from the object's id field. Failures are
     * wrapped.
     */
    public synchronized void persistProductCategory(final ProductCategory productCategory) throws Exception {
        enableLocaleSupport();
        try {
            this.getHelper().getProductCategoryDao().createOrUpdate(productCategory);
        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    /**
     * Single-recipe insert-or-update by id, with the same locale bracket and wrapping as the other
     * persist methods.
     */
    public synchronized void persistRecipe(final Recipe recipe) throws Exception {
        enableLocaleSupport();
        try {
            this.getHelper().getRecipeDao().createOrUpdate(recipe);
        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    public synchronized List<Recipe> getRecipesLists(final String recipeCategoryId)
            throws Exception {
        // Delegates to the overload with sorting turned on.
        return getRecipesLists(recipeCategoryId, true);
    }

    public List<RecipeCategory> getReciepCategoryByRecipeId(String recipeId) throws java.sql.SQLException {
        // Not synchronized and no locale switch. It reads the link rows for one recipe and returns
        // their category objects in query order.
        final QueryBuilder<RecipeCategoryManyToMany, Integer> recipeCategoryManyToManyQueryBuilder = getHelper().getRecipeCategoryManyToManyDao().queryBuilder();
        recipeCategoryManyToManyQueryBuilder.where().eq("recipe_id", recipeId);
        List<RecipeCategoryManyToMany> findManyToMany = recipeCategoryManyToManyQueryBuilder.query();
        if (findManyToMany != null) {
            return findManyToMany.stream().map(elem -> elem.getRecipeCategory()).collect(Collectors.toList());
        }
        // Reached only if the query returns null. A query that finds no rows returns its own empty
        // list through the stream above.
        return Collections.emptyList();
    }

    public synchronized List<Recipe> getRecipesLists(final String recipeCategoryId, final boolean order)
            throws Exception {
        // Reads the link rows for one category and returns their recipes. When the category has no
        // links it returns null rather than an empty list, so callers must check.
        enableLocaleSupport();
        List<Recipe> recipes = null;
        try {

            final QueryBuilder<RecipeCategoryManyToMany, Integer> queryBuilder = this.getHelper().getRecipeCategoryManyToManyDao().queryBuilder();
            queryBuilder.where().eq("recipeCategory_id", recipeCategoryId);
            List<RecipeCategoryManyToMany>  listOfManyToMany = queryBuilder.query();

            if (listOfManyToMany != null && listOfManyToMany.size() > 0) {
                recipes = new ArrayList<>(listOfManyToMany.size());
                for (RecipeCategoryManyToMany manyToMany : listOfManyToMany) {
                    recipes.add(manyToMany.getRecipe());
                }

                // The in-memory sort puts recipes with a null title first. Other titles are
                // compared by the app-language Collator after lowercasing. For example, the titles
                // (null, "Bread", "apple") sort to (null, "apple", "Bread").
                if (order) {

                    // Retrieving the default locale corresponding to the app language
                    String appLocale = LocaleManager.getInstance().getAppLocale();
                    // The whole app locale string is used as the language argument of the Locale
                    // constructor.
                    final Locale currentLocale = new Locale(appLocale);
                    final Collator collator = Collator.getInstance(currentLocale);

                    // Sort using the Collator object.
                    Collections.sort(recipes, new Comparator<Recipe>() {
                        public int compare(Recipe o1, Recipe o2) {

                            if (o1.getRecipeTitle() == null && o2.getRecipeTitle() == null) {
                                return 0;
                            } else if (o1.getRecipeTitle() == null) {
                                return -1;
                            } else if (o2.getRecipeTitle() == null) {
                                return 1;
                            } else {
                                if (collator != null) {
                                    return collator.compare(o1.getRecipeTitle().toLowerCase(currentLocale), o2.getRecipeTitle().toLowerCase(currentLocale));
                                }
                                return o1.getRecipeTitle().compareToIgnoreCase(o2.getRecipeTitle());
                            }

                        }
                    });
                }
            }
        } catch (Exception exception) {
            // Unlike most methods here, the original exception is rethrown unwrapped.
            throw exception;
        } finally {
            disableLocaleSupport();
        }

        return recipes;
    }

    public synchronized SyncVersion getCurrentRecipesSyncVersion(String recipeLocale)
            throws Exception {
        enableLocaleSupport();
        try {
            final QueryBuilder<SyncVersion, Integer> queryBuilder = this
                    .getHelper()
                    .getSyncVersionDao()
                    .queryBuilder();

            // Picks the newest sync record for the locale by sorting versionNumber descending and
            // taking the first row. It returns null when the locale has none.
            queryBuilder.where().eq("locale", recipeLocale);
            queryBuilder.orderBy("versionNumber", false);

            return queryBuilder.queryForFirst();

        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    public synchronized List<Recipe> getRandomFirstNRecipes(String recipeProductId, String recipeLocale, Long count, Long maxCategories) throws Exception {
        enableLocaleSupport();
        List<Recipe> retValue = null;
        try {
            // The reads run inside a transaction on the readable database, which the finally block
            // ends.
            getHelper().getReadableDatabase().beginTransaction();
            QueryBuilder<Recipe, Integer> queryBuilder = getHelper().getRecipeDao().queryBuilder();
            queryBuilder
                    .where()
                    .eq("productId", recipeProductId)
                    .and()
                    .eq("locale", recipeLocale);
            // SQLite's RANDOM() shuffles the matching recipes and limit keeps at most count of
            // them. For example, 40 matches with count 5 gives five random recipes.
            queryBuilder.orderByRaw("RANDOM()");
            queryBuilder.limit(count);
            retValue = queryBuilder.query();

            recipeLocale = LocaleManager.getInstance().getAppLocale();
            // Only categories whose type equals one of these two localized resource strings
            // contribute titles.
            String recipeCategoryDishes = MainApplication.getInstance().getString(R.string.recipe_category_dishes);
            String recipeCategoryIngridient = MainApplication.getInstance().getString(R.string.recipe_category_ingredients);
            // A null maxCategories means no cap on the number of category titles per recipe.
            if (maxCategories == null) {
                maxCategories = Long.MAX_VALUE;
            }
            for (Recipe recipe : retValue) {
                // Category titles are cached per recipe id in recipeCategoryTitles. A missing or empty
                // entry is fetched again and stored.
                List<String> categories = recipeCategoryTitles.get(recipe.getId());
                if (categories == null || categories.isEmpty()) {
                    try {
                        categories = DBManager.getInstance().getReciepCategoryByRecipeId(recipe.getId()).stream().filter(item -> recipeCategoryDishes.equals(item.getType()) || recipeCategoryIngridient.equals(item.getType())).map(item -> item.getTitle()).collect(Collectors.toList());
                        recipeCategoryTitles.put(recipe.getId(), categories);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed lookup gives this recipe no categories. The empty list is not
                        // cached, so the next call tries again.
                        categories = new ArrayList<>();
                    }
                }

                // With seven titles and maxCategories 3, the recipe gets subList(0, 3), which is a
                // view over the first three entries of the cached list.
                if (categories.size() > maxCategories) {
                    recipe.setCategories(categories.subList(0, maxCategories.intValue()));
                } else {
                    recipe.setCategories(categories);
                }

            }


        } catch (Exception e) {
            // Errors are logged and swallowed. The caller gets whatever list was loaded, possibly
            // with only some recipes given categories, or an empty list if the query itself
            // failed.
            Log.e(TAG, e);
        } finally {
            disableLocaleSupport();
            getHelper().getReadableDatabase().endTransaction();
        }

        return retValue == null ? Collections.emptyList() : retValue;
    }

    public synchronized List<Recipe> getAllRecipes(final String recipeProductId, final String recipeLocale, final boolean order)
            throws Exception {
        enableLocaleSupport();
        List<Recipe> retValue = null;
        try {
            final QueryBuilder<Recipe, Integer> queryBuilder = this.getHelper().getRecipeDao().queryBuilder();

            queryBuilder
                    .where()
                    .eq("productId", recipeProductId)
                    .and()
                    .eq("locale", recipeLocale);

            // The order flag only adds the SQL sort on recipeTitle. The Collator sort below runs
            // either way, so the final order is always the app-language order.
            if (order) queryBuilder.orderBy("recipeTitle", true);

            retValue = queryBuilder.query();

            // Retrieving the default locale corresponding to the app language
            String appLocale = LocaleManager.getInstance().getAppLocale();
            final Locale currentLocale = new Locale(appLocale);
            final Collator collator = Collator.getInstance(currentLocale);

            // Sort using the Collator object.
            Collections.sort(retValue, new Comparator<Recipe>() {
                public int compare(Recipe o1, Recipe o2) {

                    if (o1.getRecipeTitle() == null && o2.getRecipeTitle() == null) {
                        return 0;
                    } else if (o1.getRecipeTitle() == null) {
                        return -1;
                    } else if (o2.getRecipeTitle() == null) {
                        return 1;
                    } else {
                        if (collator != null) {
                            return collator.compare(o1.getRecipeTitle().toLowerCase(currentLocale), o2.getRecipeTitle().toLowerCase(currentLocale));
                        }
                        return o1.getRecipeTitle().compareToIgnoreCase(o2.getRecipeTitle());
                    }

                }
            });

        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }

        // An empty list is returned instead of null when nothing was loaded.
        return retValue == null ? Collections.emptyList() : retValue;
    }

    public synchronized List<Recipe> getAllFavoritesRecipes(final String recipeProductId, final String recipeLocale, final boolean order)
            throws Exception {
        // Favorites are sorted only in SQL by recipeTitle when order is true. No Collator pass
        // runs here, so the order can differ from getAllRecipes.
        enableLocaleSupport();
        try {
            final QueryBuilder<Recipe, Integer> queryBuilder = this.getHelper().getRecipeDao().queryBuilder();

            queryBuilder
                    .where()
                    .eq("favorite", true)
                    .and()
                    .eq("productId", recipeProductId)
                    .and()
                    .eq("locale", recipeLocale);

            if (order) queryBuilder.orderBy("recipeTitle", true);

            return queryBuilder.query();

        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    public synchronized Collection<RecipePreparationStep> getPreparationStepFromRecipe(Recipe recipe) throws SQLException {
        // Steps are matched on the recipe's primary id, not recipeId. The recipe must be non-null,
        // and no locale switch is made.
        return this
                .getHelper()
                .getRecipePreparationStepDao()
                .queryBuilder()
                .where()
                .eq("recipe_id", recipe.getId())
                .query();
    }

    public synchronized Collection<RecipeIngredient> getIngredientsFromRecipe(Recipe recipe) throws SQLException {
        // Same lookup as the preparation steps: ingredients with recipe_id equal to the recipe's
        // primary id.
        return this
                .getHelper()
                .getRecipeIngredientDao()
                .queryBuilder()
                .where()
                .eq("recipe_id", recipe.getId())
                .query();
    }

    public Recipe getRecipeById(final String recipeLocale, final String recipeId) throws Exception {
        enableLocaleSupport();
        Recipe retValue = null;
        // A null id or locale returns null without a query. The locale is still restored on that
        // path.
        if (recipeId != null && recipeLocale != null) {
            try {
                retValue = this
                        .getHelper()
                        .getRecipeDao()
                        .queryBuilder()
                        .where()
                        .eq("recipeId", recipeId)
                        .and()
                        .eq("locale", recipeLocale)
                        .queryForFirst();

            } catch (Exception exception) {
                throw new DbManagerException(exception);
            } finally {
                disableLocaleSupport();
            }
        } else {
            disableLocaleSupport();
        }

        return retValue;
    }

    /**
     * Keys the map by categoryId. If two rows in one locale share a categoryId, the one read last
     * replaces the earlier one.
     */
    public Map<String, RecipeCategory> getRecipeCategoriesHashmapByLocale(final String locale) throws Exception {
        enableLocaleSupport();
        Map<String, RecipeCategory> retValue = new HashMap<>();
        try {
            List<RecipeCategory> recipeCategories = this
                    .getHelper()
                    .getRecipeCategoryDao()
                    .queryBuilder()
                    .where()
                    .eq("locale", locale)
                    .query();

            for (RecipeCategory rc : recipeCategories)
                retValue.put(rc.getCategoryId(), rc);

        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }

        return retValue;
    }

    public List<RecipeCategory> getRecipeCategoriesByIdList(final String locale, List<String> categoryIds) throws Exception {
        enableLocaleSupport();
        List<RecipeCategory> retValue = new ArrayList<>();
        try {
            // One query per id, with results kept in input order. Ids with no row for this locale
            // are logged and skipped, so the result can be shorter than the input. A null list
            // fails and is rethrown wrapped.
            for (String s : categoryIds) {
                RecipeCategory r = this
                        .getHelper()
                        .getRecipeCategoryDao()
                        .queryBuilder()
                        .where()
                        .eq("categoryId", s)
                        .and()
                        .eq("locale", locale)
                        .queryForFirst();
                if (r != null)
                    retValue.add(r);
                else
                    Log.w(TAG, "getRecipeCategoriesByIdList returned recipe null for categoryId : " + s + " and locale : " + locale);
            }

        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }

        return retValue;
    }

    public List<Recipe> getRecipesByIdList(final String locale, List<String> recipesIds) throws Exception {
        enableLocaleSupport();
        List<Recipe> retValue = new ArrayList<>();
        try {

            // Works the same way as getRecipeCategoriesByIdList: recipes in input order, missing
            // ids logged and skipped.
            for (String s : recipesIds) {

                Recipe r = this
                        .getHelper()
                        .getRecipeDao()
                        .queryBuilder()
                        .where()
                        .eq("recipeId", s)
                        .and()
                        .eq("locale", locale)
                        .queryForFirst();
                if (r != null)
                    retValue.add(r);
                else
                    Log.w(TAG, "getRecipesByIdList returned recipe null for recipeId : " + s + " and locale : " + locale);
            }


        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }

        return retValue;
    }

    /**
     * Not synchronized. It inserts or updates a sync record by its id.
     */
    public void persistRecipeSyncVersion(final SyncVersion syncVersion)
            throws Exception {
        enableLocaleSupport();
        try {

            this.getHelper().getSyncVersionDao().createOrUpdate(syncVersion);

        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    public void persistRecipeCategories(Collection<RecipeCategory> recipeCategories) throws Exception {
        enableLocaleSupport();
        try {
            // All createOrUpdate calls run inside a single callBatchTasks call on the category
            // DAO.
            this.getHelper().getRecipeCategoryDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (RecipeCategory recipeCategory : recipeCategories) {
                        getHelper().getRecipeCategoryDao().createOrUpdate(recipeCategory);
                    }
                    return null;
                }
            });
        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    public void persistRecipeCategoryManyToMany(final Collection<RecipeCategoryManyToMany> recipeCategoryManyToMany) throws Exception {
        enableLocaleSupport();
        try {
            this.getHelper().getRecipeCategoryManyToManyDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Link rows missing either side are logged and skipped, and only complete ones
                    // are written. Failures are rethrown unwrapped.
                    for (RecipeCategoryManyToMany item : recipeCategoryManyToMany) {
                        if (item.getRecipe() == null) {
                            Log.w(TAG, "persistRecipeCategoryManyToMany error cause getRecipe() is null");
                        }
                        if (item.getRecipeCategory() == null) {
                            Log.w(TAG, "persistRecipeCategoryManyToMany error cause getRecipeCategory() is null");
                        }
                        if (item.getRecipe() != null && item.getRecipeCategory() != null) {
                            getHelper().getRecipeCategoryManyToManyDao().createOrUpdate(item);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception exception) {
            throw exception;
        } finally {
            disableLocaleSupport();
        }
    }

    public void persistRecipes(Collection<Recipe> recipes) throws Exception {
        enableLocaleSupport();
        try {
            this.getHelper().getRecipeDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Batch insert-or-update of recipes by id inside one callBatchTasks call.
                    for (Recipe recipe : recipes) {
                        getHelper().getRecipeDao().createOrUpdate(recipe);
                    }
                    return null;
                }
            });
        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    public void persistRecipesPreparationSteps(Collection<RecipePreparationStep> preparationStepList) throws Exception {
        enableLocaleSupport();
        try {
            // The batch is opened on the recipe DAO while the writes go through the
            // preparation-step DAO.
            this.getHelper().getRecipeDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    for (RecipePreparationStep step : preparationStepList) {
                        getHelper().getRecipePreparationStepDao().createOrUpdate(step);
                    }

                    return null;
                }
            });
        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    public void deleteRecipesPreparationSteps(String recipeId) throws Exception {
        enableLocaleSupport();
        try {
            // Removes every preparation step whose recipe_id matches, in a single delete
            // statement.
            DeleteBuilder<RecipePreparationStep, Integer> deleteBuilder = this.getHelper().getRecipePreparationStepDao().deleteBuilder();
            deleteBuilder.where().eq("recipe_id", recipeId);
            deleteBuilder.delete();
        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    public void persistRecipesIngredients(Collection<RecipeIngredient> ingredientList) throws Exception {
        enableLocaleSupport();
        try {
            // As with the steps, the batch is opened on the recipe DAO while the writes go through
            // the ingredient DAO.
            this.getHelper().getRecipeDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    for (RecipeIngredient ingredient : ingredientList) {
                        getHelper().getRecipeIngredientDao().createOrUpdate(ingredient);
                    }

                    return null;
                }
            });
        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    public void deleteRecipesIngredients(String recipeId) throws Exception {
        enableLocaleSupport();
        try {
            // Removes every ingredient whose recipe_id matches.
            DeleteBuilder<RecipeIngredient, Integer> deleteBuilder = this.getHelper().getRecipeIngredientDao().deleteBuilder();
            deleteBuilder.where().eq("recipe_id", recipeId);
            deleteBuilder.delete();
        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    public void deleteRecipeCategories(List<String> recipeCategoriesToDelete) throws Exception {
        enableLocaleSupport();
        try {
            this.getHelper().getRecipeCategoryDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    // Deletes by categoryId with no locale filter, so every locale's row for that
                    // id goes. Link rows are left to
                    // deleteRecipeCategoryManyToManyByRecipeCategory.
                    for (String recipeCategoriesId : recipeCategoriesToDelete) {
                        DeleteBuilder<RecipeCategory, Integer> deleteBuilder = getHelper().getRecipeCategoryDao().deleteBuilder();
                        deleteBuilder.where().eq("categoryId", recipeCategoriesId);
                        deleteBuilder.delete();
                    }

                    return null;
                }
            });

        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }

    }


    public void deleteRecipes(List<String> recipesToDelete) throws Exception {
        enableLocaleSupport();
        try {
            this.getHelper().getRecipeDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    // Deletes by recipeId across all locales. Steps, ingredients, link rows and
                    // the recipeCategoryTitles cache are not touched here.
                    for (String recipeId : recipesToDelete) {
                        DeleteBuilder<Recipe, Integer> deleteBuilder = getHelper().getRecipeDao().deleteBuilder();
                        deleteBuilder.where().eq("recipeId", recipeId);
                        deleteBuilder.delete();
                    }

                    return null;
                }
            });

        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }

    }

    public void deleteRecipeCategoryManyToManyByRecipe(List<Recipe> recipesToDelete) throws Exception {
        enableLocaleSupport();
        try {
            this.getHelper().getRecipeCategoryManyToManyDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    for (Recipe recipe : recipesToDelete) {
                        DeleteBuilder<RecipeCategoryManyToMany, Integer> deleteBuilder = getHelper().getRecipeCategoryManyToManyDao().deleteBuilder();
                        Where<RecipeCategoryManyToMany, Integer> where = deleteBuilder.where();
                        // Link rows are matched on the recipe's primary id. A null recipe or an
                        // id-less recipe is logged instead of filtered.
                        if (recipe != null && recipe.getId() != null) {
                            where.eq("recipe_id", recipe.getId());
                        } else {
                            if (recipe == null) {
                                Log.w(TAG, "CANNOT deleteRecipe from recipe_category_mtom table cause recipe is null ");
                            } else {
                                Log.w(TAG, "CANNOT deleteRecipe from recipe_category_mtom table with ID: " + recipe.getId());
                            }
                        }
                        deleteBuilder.delete();
                    }

                    return null;
                }
            });

        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }

    }

    public void deleteRecipeCategoryManyToManyByRecipeCategory(List<RecipeCategory> recipesCategoriesToDelete) throws Exception {
        enableLocaleSupport();
        try {
            this.getHelper().getRecipeCategoryManyToManyDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    for (RecipeCategory recipeCategory : recipesCategoriesToDelete) {
                        DeleteBuilder<RecipeCategoryManyToMany, Integer> deleteBuilder = getHelper().getRecipeCategoryManyToManyDao().deleteBuilder();
                        Where<RecipeCategoryManyToMany, Integer> where = deleteBuilder.where();
                        // Link rows are matched on the category's primary id. A null or id-less
                        // category is logged instead of filtered.
                        if (recipeCategory != null && recipeCategory.getId() != null) {
                            where.eq("recipeCategory_id", recipeCategory.getId());
                        } else {
                            Log.w(TAG, "CANNOT deleteRecipeCategories from recipe_category_mtom table with ID: " + recipeCategory);
                        }
                        deleteBuilder.delete();
                    }

                    return null;
                }
            });

        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }

    }

    public ProductCategory getProductCategoryById(final String productCategoryId, final String locale) throws Exception {
        enableLocaleSupport();
        ProductCategory retValue = null;
        // A null id or locale returns null without a query. Otherwise the first row with that
        // categoryId and locale is returned.
        if (productCategoryId != null && locale != null) {
            try {
                final QueryBuilder<ProductCategory, Integer> queryBuilder = this.getHelper().getProductCategoryDao().queryBuilder();
                retValue = queryBuilder.where().eq("categoryId", productCategoryId).and().eq("locale", locale).queryForFirst();

            } catch (Exception exception) {
                throw new DbManagerException(exception);
            } finally {
                disableLocaleSupport();
            }
        } else {
            disableLocaleSupport();
        }

        return retValue;
    }

    public Product getProductById(final String categoryId, final String productId, final String locale) throws Exception {
        enableLocaleSupport();
        try {
            final QueryBuilder<Product, Integer> queryBuilder = this.getHelper().getProductDao().queryBuilder();
            // Returns the first row matching the (categoryId, productId, locale) triple, or null.
            // Errors are rethrown unwrapped, and persistProduct wraps them.
            queryBuilder.where().eq("categoryId", categoryId).and().eq("productId", productId).and().eq("locale", locale);

            return queryBuilder.queryForFirst();
        } catch (Exception exception) {
            throw exception;
        } finally {
            disableLocaleSupport();
        }
    }

    public List<RecipeCategory> getRecipeCategoriesByType(final Product product, final String type)
            throws Exception {
        enableLocaleSupport();
        try {


            final String productPrimaryId = product.getId();
            final String productId = product.getProductId();
            final String locale = product.getLocale();

            QueryBuilder<RecipeCategory, Integer> queryBuilder = this.getHelper().getRecipeCategoryDao().queryBuilder();
            Where<RecipeCategory, Integer> where = queryBuilder
                    .where();
            // Reassigning where to the result of and() makes the type clause below join with AND.
            // The filter uses the product's primary id, while the recipe join below uses productId
            // and locale.
            if (productPrimaryId != null) {
                where = where.eq("product_id", productPrimaryId).and();

            }
            if (type != null) {
                where.eq("type", type);
            }

            // keep only categories that have recipes for this product and locale
            final QueryBuilder<Recipe, Integer> recipeQueryBuilder = this.getHelper().getRecipeDao().queryBuilder();
            recipeQueryBuilder
                    .where()
                    .eq("productId", productId)
                    .and()
                    .eq("locale", locale);

            // The inner joins from category to link row to recipe keep only categories that have
            // at least one recipe for this product and locale.
            QueryBuilder<RecipeCategoryManyToMany, Integer> many = this.getHelper().getRecipeCategoryManyToManyDao().queryBuilder();
            many.join(recipeQueryBuilder);

            queryBuilder.join(many);
            // A category linked to three matching recipes would come out of the joins three times.
            // Grouping by id returns it once.
            queryBuilder.groupBy("id");

            // Categories are ordered by their order column, with ties broken by title.
            queryBuilder.orderBy("order", true).orderBy("title", true);

            return queryBuilder.query();

        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    public synchronized void persistProductAttachments(final Collection<Attachment> attachments)
            throws Exception {
        enableLocaleSupport();
        try {
            this.getHelper().getProductDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Attachment attachment : attachments) {
                        // Attachments with an empty name or description are skipped. Others are
                        // matched by (product_id, order). A match reuses the first row's id and
                        // updates it; no match inserts a new row. attachment.getProduct() must be
                        // set beforehand.
                        if (!TextUtils.isEmpty(attachment.getName()) && !TextUtils.isEmpty(attachment.getDescription())) {
                            QueryBuilder<Attachment, Integer> queryBuilder = getHelper().getAttachmentDao().queryBuilder();
                            queryBuilder.where().eq("product_id", attachment.getProduct().getId()).and().eq("order", attachment.getOrder());
                            List<Attachment> collect = queryBuilder.query();
                            if (!collect.isEmpty()) {
                                attachment.setId(collect.get(0).getId());
                                getHelper().getAttachmentDao()
                                        .update(attachment);
                            } else {
                                getHelper().getAttachmentDao()
                                        .create(attachment);
                            }
                        }
                    }
                    return null;
                }
            });
        } catch (Exception exception) {

            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    public synchronized void persistAttachmentsFeatures(final Collection<Feature> features)
            throws Exception {
        enableLocaleSupport();
        try {
            this.getHelper().getAttachmentDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    // Replaces one attachment's features. Existing rows for the first feature's
                    // attachment are deleted, then every given feature is inserted. The collection
                    // must be non-empty, and all its features must belong to that one attachment,
                    // or other attachments' old rows stay.
                    List<Feature> newFeatures = new ArrayList<>(features);
                    List<Feature> oldFeatures = getHelper()
                            .getFeaturesDao().queryForEq("attachment_id", newFeatures.get(0).getAttachment().getId());

                    getHelper()
                            .getFeaturesDao()
                            .delete(oldFeatures);


                    for (Feature feature : newFeatures) {
                        getHelper().getFeaturesDao()
                                .create(feature);

                    }

                    return null;
                }
            });

        } catch (Exception exception) {

            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    /**
     * Documents with an empty title are skipped. An existing row is looked up by (product_id,
     * order); if one is found its id is reused and the row updated, otherwise a new row is inserted.
     */
    public synchronized void persistProductDocuments(final Collection<Document> documents)
            throws Exception {
        enableLocaleSupport();
        try {
            // The batch runs on the documents DAO. document.getProduct() must be set, because its
            // id is part of the match.
            this.getHelper().getDocumentsDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    for (Document document : documents) {
                        if (!TextUtils.isEmpty(document.getTitle())) {

                            QueryBuilder<Document, Integer> queryBuilder = getHelper().getDocumentsDao().queryBuilder();
                            queryBuilder.where().eq("product_id", document.getProduct().getId()).and().eq("order", document.getOrder());
                            List<Document> collect = queryBuilder.query();
                            if (!collect.isEmpty()) {
                                document.setId(collect.get(0).getId());
                                getHelper()
                                        .getDocumentsDao()
                                        .update(document);

                            } else {
                                getHelper().getDocumentsDao()
                                        .create(document);
                            }
                        }
                    }
                    return null;
                }
            });

        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }


    /**
     * Frees whatever resource is allocated
     */
    public void freeResources() {
        // Closes and drops the helper. The shared reference is not cleared, so init will not
        // replace this instance, and its data methods fail from then on.
        try {
            if (mHelper != null) {
                mHelper.close();
                mHelper = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "freeResources: ", e);
        }
    }

    public void clearAllRecipeTables() throws Exception {
        enableLocaleSupport();
        try {
            // Empties the six recipe-related tables. Product, attachment, document and cook-now
            // tables stay, and the recipeCategoryTitles cache is not cleared.
            TableUtils.clearTable(getHelper().getConnectionSource(), SyncVersion.class);
            TableUtils.clearTable(getHelper().getConnectionSource(), Recipe.class);
            TableUtils.clearTable(getHelper().getConnectionSource(), RecipeCategory.class);
            TableUtils.clearTable(getHelper().getConnectionSource(), RecipeCategoryManyToMany.class);
            TableUtils.clearTable(getHelper().getConnectionSource(), RecipePreparationStep.class);
            TableUtils.clearTable(getHelper().getConnectionSource(), RecipeIngredient.class);

        } catch (Exception exception) {
            throw new DbManagerException(exception);
        } finally {
            disableLocaleSupport();
        }
    }

    /**
     * Wraps a failure. getMessage returns the wrapped exception's message, and the private field
     * is read nowhere else.
     */
    private static class DbManagerException extends Exception {

        private final Exception exception;

        public DbManagerException(Exception exception) {
            this.exception = exception;
        }

        @Override
        public String getMessage() {
            return exception.getMessage();
        }
    }

    /**
     * Caches category titles by recipe primary id for getRandomFirstNRecipes. This class only adds
     * entries, and none of its delete or clear methods remove them.
     */
    public HashMap<String, List<String>> recipeCategoryTitles = new HashMap<>(100);

}
