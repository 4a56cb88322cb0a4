/*
 * Creates and upgrades the app's SQLite schema through OrmLite and hands out one cached Dao per
 * entity. The constructor fixes the schema version at 9. The open helper runs onCreate for a new
 * database, which builds all fourteen tables, or onUpgrade for an older one, which adds the
 * columns and tables of each version step above oldVersion. onOpen turns off write-ahead logging
 * on Android P and above before the base open runs. Any schema failure is logged and rethrown as a
 * private runtime exception so the open fails, while the fourteen DAO getters instead log and
 * return null when OrmLite cannot build a Dao.
 */
package com.zensalio.kitchenapp.base.db.base;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.telterel.app.utils.Log;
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
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Log tag used by the getters and the createTable failure paths; the other log calls pass the
     * full class name or this.
     */
    private static final String TAG = DBHelper.class.getSimpleName();

    /**
     * Each Dao field stays null until its getter first succeeds and is then reused; a failed
     * lookup leaves it null, so the next call tries again.
     */
    private Dao<Product, Integer>                       mProductDao                   = null;
    private Dao<ProductCategory, Integer>               mProductCategoryDao           = null;
    private Dao<SyncVersion, Integer>                   mSyncVersionDao               = null;
    private Dao<Recipe, Integer>                        mRecipeDao                    = null;
    private Dao<RecipeCategory, Integer>                mRecipeCategoryDao            = null;
    private Dao<RecipeIngredient, Integer>              mRecipeIngredientDao          = null;
    private Dao<RecipePreparationStep, Integer>         mRecipePreparationStepDao     = null;
    private Dao<RecipeCategoryManyToMany, Integer>      mRecipeCategoryManyToManyDao  = null;
    private Dao<Attachment, Integer>                    mAttachmentDao                = null;
    private Dao<Document, Integer>                      mDocumentsDao                 = null;
    private Dao<CookNowDetails, Integer>                mCookNowDetailsDao            = null;
    private Dao<CookNowHotspot, Integer>                mCookNowHotspotDao            = null;
    private Dao<HotspotIcon, Integer>                   mHotspotIconDao               = null;
    private Dao<Feature, Integer>                       mFeatureDao                   = null;

    public DBHelper(final Context context, final String databaseName) {
        // Version 9 is the level onUpgrade brings older files to, and a null CursorFactory selects
        // the default cursors. A new schema change needs both a higher number here and a matching
        // oldVersion block in onUpgrade.
        super(context, databaseName, null, 9);
    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource) {
        try {
            // Each table is built from its class's OrmLite annotations, so a new install gets
            // every current column directly and none of the ALTER statements in onUpgrade run for
            // it.
            TableUtils.createTable(connectionSource, Product.class);
            TableUtils.createTable(connectionSource, ProductCategory.class);
            TableUtils.createTable(connectionSource, SyncVersion.class);
            TableUtils.createTable(connectionSource, Recipe.class);
            TableUtils.createTable(connectionSource, RecipeCategory.class);
            TableUtils.createTable(connectionSource, RecipeIngredient.class);
            TableUtils.createTable(connectionSource, RecipePreparationStep.class);
            TableUtils.createTable(connectionSource, RecipeCategoryManyToMany.class);
            TableUtils.createTable(connectionSource, Attachment.class);
            TableUtils.createTable(connectionSource, Feature.class);
            TableUtils.createTable(connectionSource, CookNowDetails.class);
            TableUtils.createTable(connectionSource, CookNowHotspot.class);
            TableUtils.createTable(connectionSource, HotspotIcon.class);
            TableUtils.createTable(connectionSource, Document.class);
        } catch (final SQLException ex) {
            // android.database.SQLException is unchecked and comes from the SQLite calls
            // underneath; the thrown OnCreateException carries only a fixed message, so this log
            // line is the only place the cause is recorded.
            Log.e(DBHelper.class.getName(), "Can't create database", ex);
            throw new OnCreateException();
        } catch (java.sql.SQLException e) {
            // TableUtils reports failures as java.sql.SQLException. These fail the open the same
            // way, so no partial schema is kept at the current version.
            Log.e(TAG, "onCreate: ", e);
            throw new OnCreateException();
        }
    }
    @Override
    public void onOpen(final SQLiteDatabase db) {

        // The journal mode is set before the base onOpen runs; below P the platform default is
        // left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            db.disableWriteAheadLogging();
        }

        super.onOpen(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource, final int oldVersion, final int currentVersion) {
        try {
            // Statements from every step above oldVersion are collected here and run together at
            // the end, so a database at version 1 gets the version 2, 3, 4 and 9 statements in
            // that order.
            List<String> allSql = new ArrayList<>();
            // Version 1 to 2 adds size and timestamp columns for the files of products, product
            // categories, recipes and recipe categories.
            if (oldVersion < 2) {
                // Each step logs the same old and new version pair, so an upgrade across several
                // steps logs it once per step.
                Log.d(this, "Upgrading DB from version " + oldVersion + " to version " + currentVersion);

                // Product
                allSql.add("alter table product add column 'manualSize' LONG");
                allSql.add("alter table product add column 'manualTimeStamp' LONG");
                allSql.add("alter table product add column 'warrantySize' LONG");
                allSql.add("alter table product add column 'warrantyTimeStamp' LONG");
                allSql.add("alter table product add column 'imageSize' LONG");
                allSql.add("alter table product add column 'imageTimeStamp' LONG");
                allSql.add("alter table product add column 'imageThumbSize' LONG");
                allSql.add("alter table product add column 'imageThumbTimeStamp' LONG");
                // product category
                allSql.add("alter table product_category add column 'imageSize' LONG");
                allSql.add("alter table product_category add column 'imageTimeStamp' LONG");
                // recipe
                allSql.add("alter table recipe add column 'imageSize' LONG");
                allSql.add("alter table recipe add column 'imageTimeStamp' LONG");
                allSql.add("alter table recipe add column 'imageThumbSize' LONG");
                allSql.add("alter table recipe add column 'imageThumbTimeStamp' LONG");
                // recipe category
                allSql.add("alter table recipe_category add column 'imageSize' LONG");
                allSql.add("alter table recipe_category add column 'imageTimeStamp' LONG");
            }
            // Version 2 to 3 adds six entity tables, link columns on product and media columns on
            // recipe preparation steps.
            if (oldVersion < 3) {
                Log.d(this, "Upgrading DB from version " + oldVersion + " to version " + currentVersion);

                // Create new tables
                try {
                    // These tables are created immediately, not queued in allSql, so they exist
                    // before any queued ALTER runs. A failure here fails the upgrade as below.
                    TableUtils.createTable(connectionSource, Attachment.class);
                    TableUtils.createTable(connectionSource, Feature.class);
                    TableUtils.createTable(connectionSource, CookNowDetails.class);
                    TableUtils.createTable(connectionSource, CookNowHotspot.class);
                    TableUtils.createTable(connectionSource, HotspotIcon.class);
                    TableUtils.createTable(connectionSource, Document.class);
                } catch (java.sql.SQLException e) {
                    // The outer catch handles only android.database.SQLException, so this checked
                    // exception is handled here with the same result: a log line and
                    // OnUpgradeException.
                    Log.e(TAG, "onUpgrade: ", e);
                    throw new OnUpgradeException();
                }

                // Alter existing tables
                allSql.add("alter table product add column 'attachments' LONG");
                allSql.add("alter table product add column 'documents' LONG");
                allSql.add("alter table product add column 'cookNowDetails_id' LONG");

                // SQLite gives a column declared LONG numeric affinity, so values that do not look
                // like numbers are still stored as text.
                allSql.add("alter table recipe_preparation_step add column 'videoURL' LONG");
                allSql.add("alter table recipe_preparation_step add column 'imageURL' LONG");
                allSql.add("alter table recipe_preparation_step add column 'imageURLSize' LONG");
                allSql.add("alter table recipe_preparation_step add column 'mediaTimeStamp' LONG");
                allSql.add("alter table recipe_preparation_step add column 'imageURLTimeStamp' LONG");
                allSql.add("alter table recipe_preparation_step add column 'videoURLSize' LONG");
                allSql.add("alter table recipe_preparation_step add column 'videoURLTimeStamp' LONG");
            }
            // Version 3 to 4 adds a single text column to product.
            if (oldVersion < 4) {
                Log.d(this, "Upgrading DB from version " + oldVersion + " to version " + currentVersion);

                // Alter existing tables
                allSql.add("alter table product add column 'shortDescription' TEXT");
            }

            // Versions 5 to 9 share this block: an oldVersion from 4 to 8 gets only the
            // zensalioRecipeId column, while older files get it after the earlier steps.
            if (oldVersion < 9) {
                Log.d(this, "Upgrading DB from version " + oldVersion + " to version " + currentVersion);

                // Alter existing tables
                allSql.add("alter table recipe add column 'zensalioRecipeId' TEXT");
            }

            // execSQL runs one statement per call, and a failure stops the loop at that statement.
            // SQLiteOpenHelper runs onUpgrade inside a transaction, so the exception thrown below
            // rolls back the earlier statements and leaves the stored version unchanged.
            for (final String sql : allSql) {
                sqLiteDatabase.execSQL(sql);
            }
        } catch (final SQLException ex) {
            // Here android.database.SQLException comes from execSQL; like the createTable failure
            // above, it is logged and replaced by an OnUpgradeException that carries only a fixed
            // message.
            Log.e(DBHelper.class.getName(), "exception during onUpgrade", ex);
            throw new OnUpgradeException();
        }
    }

    /**
     * Fetches the Dao through OrmLite's getDao on first use and caches it; on
     * java.sql.SQLException it logs and returns null, so callers must handle a null result. Every
     * getter below follows the same pattern with its own field.
     */
    public Dao<Product, Integer> getProductDao() {
        if (mProductDao == null) {
            try {
                mProductDao = getDao(Product.class);
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "getProductDao: ", e);
            }
        }
        return mProductDao;
    }

    public Dao<ProductCategory, Integer> getProductCategoryDao() {
        if (mProductCategoryDao == null) {
            try {
                mProductCategoryDao = getDao(ProductCategory.class);
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "getProductCategoryDao: ", e);
            }
        }
        return mProductCategoryDao;
    }

    /**
     * A null return here means OrmLite failed to build the Dao, not that the table is empty.
     */
    public Dao<SyncVersion, Integer> getSyncVersionDao() {
        if (mSyncVersionDao == null) {
            try {
                mSyncVersionDao = getDao(SyncVersion.class);
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "getSyncVersionDao: ", e);
            }
        }
        return mSyncVersionDao;
    }

    public Dao<Recipe, Integer> getRecipeDao() {
        if (mRecipeDao == null) {
            try {
                mRecipeDao = getDao(Recipe.class);
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "getRecipeDao: ", e);
            }
        }
        return mRecipeDao;
    }

    public Dao<RecipeCategory, Integer> getRecipeCategoryDao() {
        if (mRecipeCategoryDao == null) {
            try {
                mRecipeCategoryDao = getDao(RecipeCategory.class);
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "getRecipeCategoryDao: ", e);
            }
        }
        return mRecipeCategoryDao;
    }

    public Dao<RecipeIngredient, Integer> getRecipeIngredientDao() {
        if (mRecipeIngredientDao == null) {
            try {
                mRecipeIngredientDao = getDao(RecipeIngredient.class);
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "getRecipeIngredientDao: ", e);
            }
        }
        return mRecipeIngredientDao;
    }

    public Dao<RecipePreparationStep, Integer> getRecipePreparationStepDao() {
        if (mRecipePreparationStepDao == null) {
            try {
                mRecipePreparationStepDao = getDao(RecipePreparationStep.class);
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "getRecipePreparationStepDao: ", e);
            }
        }
        return mRecipePreparationStepDao;
    }

    public Dao<RecipeCategoryManyToMany, Integer> getRecipeCategoryManyToManyDao() {
        if (mRecipeCategoryManyToManyDao == null) {
            try {
                mRecipeCategoryManyToManyDao = getDao(RecipeCategoryManyToMany.class);
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "getRecipeCategoryManyToManyDao: ", e);
            }
        }
        return mRecipeCategoryManyToManyDao;
    }

    /**
     * The Attachment, Feature, CookNowDetails, CookNowHotspot, HotspotIcon and Document tables
     * exist only from version 3, created either by onCreate or by the version 3 step of onUpgrade.
     */
    public Dao<Attachment, Integer> getAttachmentDao() {
        if (mAttachmentDao == null) {
            try {
                mAttachmentDao = getDao(Attachment.class);
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "getAttachmentDao: ", e);
            }
        }
        return mAttachmentDao;
    }

    /**
     * Caches in mDocumentsDao and returns the Dao for Document rows.
     */
    public Dao<Document, Integer> getDocumentsDao() {
        if (mDocumentsDao == null) {
            try {
                mDocumentsDao = getDao(Document.class);
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "getDocumentsDao: ", e);
            }
        }
        return mDocumentsDao;
    }

    public Dao<CookNowDetails, Integer> getCookNowDetailsDao() {
        if (mCookNowDetailsDao == null) {
            try {
                mCookNowDetailsDao = getDao(CookNowDetails.class);
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "getCookNowDetailsDao: ", e);
            }
        }
        return mCookNowDetailsDao;
    }

    public Dao<CookNowHotspot, Integer> getCookNowHotspotDao() {
        if (mCookNowHotspotDao == null) {
            try {
                mCookNowHotspotDao = getDao(CookNowHotspot.class);
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "getCookNowHotspotDao: ", e);
            }
        }
        return mCookNowHotspotDao;
    }

    public Dao<HotspotIcon, Integer> getHotspotIconDao() {
        if (mHotspotIconDao == null) {
            try {
                mHotspotIconDao = getDao(HotspotIcon.class);
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "getHotspotIconDao: ", e);
            }
        }
        return mHotspotIconDao;
    }

    /**
     * Caches in mFeatureDao and returns the Dao for Feature rows.
     */
    public Dao<Feature, Integer> getFeaturesDao() {
        if (mFeatureDao == null) {
            try {
                mFeatureDao = getDao(Feature.class);
            } catch (java.sql.SQLException e) {
                Log.e(TAG, "getFeaturesDao: ", e);
            }
        }
        return mFeatureDao;
    }

    /**
     * Thrown from onUpgrade so the open fails; it has no cause, and getMessage always returns the
     * same fixed text.
     */
    private static class OnUpgradeException extends RuntimeException {

        @Override
        public String getMessage() {
            return "error during onUpgrade()";
        }

    }

    /**
     * Thrown when onCreate fails; like OnUpgradeException, it carries only a fixed message and no
     * cause.
     */
    private static class OnCreateException extends RuntimeException {

        @Override
        public String getMessage() {
            return "error during onCreate()";
        }

    }

}
