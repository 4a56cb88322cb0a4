/*
 * ORMLite open helper for the multigrill database. It opens the database at DATABASE_VERSION,
 * creates the five model tables when the database is new, and adds missing columns on upgrade. It
 * also caches one DAO per entity for DBManager's queries. DBUtils compares the same constant with
 * the version in the file header to decide whether the bundled asset replaces the file.
 */
package com.zensalio.multigrill.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.zensalio.multigrill.base.model.Category;
import com.zensalio.multigrill.base.model.Config;
import com.zensalio.multigrill.base.model.Configuration;
import com.zensalio.multigrill.base.model.Step;
import com.zensalio.multigrill.base.model.SubCategory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * SQLiteOpenHelper writes this into the file header's user version field, which is the field
     * DBUtils reads at offset 60.
     */
    public static final int DATABASE_VERSION = 25;

    /**
     * Each DAO is created by the first call to its getter and reused after that.
     */
    private Dao<Config, Integer> mConfigDao;
    private Dao<Category, Integer> mCategoryDao;
    private Dao<SubCategory, Integer> mSubCategoryDao;

    /**
     * DBManager passes DBUtils.DB_NAME here, so the helper opens the same file in the databases
     * directory that DBUtils copies into.
     */
    public DbHelper(Context context, final String dbPath) {
        super(context, dbPath, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        createDatabase();
    }

    /**
     * Any SQLException is logged and rethrown unchecked, which fails onCreate so that
     * SQLiteOpenHelper rolls back its creation transaction.
     */
    protected void createDatabase() {
        try {
            TableUtils.createTable(connectionSource, Step.class);
            TableUtils.createTable(connectionSource, Configuration.class);
            TableUtils.createTable(connectionSource, Category.class);
            TableUtils.createTable(connectionSource, SubCategory.class);
            TableUtils.createTable(connectionSource, Config.class);
        } catch (SQLException e) {
            Log.e("DbHelper", "", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {

        // Runs only on API 28 (P) and later, keeping the database out of write-ahead logging mode
        // there. It is done before super.onOpen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            db.disableWriteAheadLogging();
        }

        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        // Only an oldVersion below 20 triggers any work: the probe column is added to
        // configuration unless it is already there. Example: 18 to 25 with probe missing runs one
        // ALTER, while 22 to 25 runs nothing. Statements are collected first and then executed in
        // order. An android.database.SQLException is logged and rethrown unchecked.
        try {

            List<String> statements = new ArrayList<>();

            if (oldVersion < 20) {
                if (!existsColumnInTable(db, "configuration", "probe")) {
                    Log.d("DbHelper", "Upgrading DB from version " + oldVersion + " to version " + newVersion);
                    statements.add("alter table configuration add column 'probe' TEXT");
                }
            }

            for (String sql : statements) {
                db.execSQL(sql);
            }

        } catch (android.database.SQLException e) {
            Log.e("DbHelper", "", e);
            throw new RuntimeException(e);
        }
    }

    protected Dao<Config, Integer> getConfigDao() throws SQLException {
        if (mConfigDao == null) {
            mConfigDao = getDao(Config.class);
        }

        return mConfigDao;
    }

    protected Dao<Category, Integer> getCategoryDao() throws SQLException {
        if (mCategoryDao == null) {
            mCategoryDao = getDao(Category.class);
        }

        return mCategoryDao;
    }

    protected Dao<SubCategory, Integer> getSubCategoryDao() throws SQLException {
        if (mSubCategoryDao == null) {
            mSubCategoryDao = getDao(SubCategory.class);
        }

        return mSubCategoryDao;
    }

    /**
     * Selects with LIMIT 0 so the cursor carries column names without reading any rows;
     * getColumnIndex returns -1 for a column that is absent. Any exception, such as a missing
     * table, counts as absent, and the cursor is closed on every path.
     */
    private boolean existsColumnInTable(SQLiteDatabase db, String tableName, String columnToCheck) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);

            if (cursor.getColumnIndex(columnToCheck) != -1) {
                Log.d("DbHelper", "Column '" + columnToCheck + "' already exists in table " + tableName);
                return true;
            } else {
                Log.d("DbHelper", "Column '" + columnToCheck + "' doesn't exists in table " + tableName);
                return false;
            }
        } catch (Exception exception) {
            Log.d("DbHelper", "When checking whether a column exists in the table, an error occurred: " + exception.getMessage());
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
