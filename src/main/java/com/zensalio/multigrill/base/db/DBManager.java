/*
 * Wraps a DbHelper in a process-wide singleton and reads the category tree through ORMLite query
 * builders. init must run before getInstance, which otherwise returns null;
 * DBUtils.initOrUpdateDatabase calls it after preparing the database file. getCategories finds the
 * Config row for a product and locale and lists its categories by orderIndex. When all is true it
 * attaches each category's subcategory, and getSubCategory with getSubCategorySimple then recurse
 * through every nested level inside a transaction.
 */
package com.zensalio.multigrill.base.db;

import android.content.Context;

import com.zensalio.multigrill.base.model.Category;
import com.zensalio.multigrill.base.model.Config;
import com.zensalio.multigrill.base.model.SubCategory;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Callable;

public class DBManager {

    /**
     * Set once by init; later init calls keep the first instance and ignore their context.
     */
    private static DBManager sInstance;
    protected final DbHelper mHelper;

    private DBManager(Context context) {
        mHelper = new DbHelper(context, DBUtils.DB_NAME);
    }

    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new DBManager(context);
        }
    }

    public static DBManager getInstance() {
        return sInstance;
    }

    private DbHelper getHelper() {
        return mHelper;
    }

    /**
     * Returns an empty list when no Config matches both product and locale. Otherwise it returns
     * the categories whose config_id equals that Config's id, ascending by orderIndex; if several
     * Config rows match, queryForFirst takes whichever comes first. With all false, this method
     * does not set any category's subcategory field.
     */
    public Collection<Category> getCategories(String product, String locale, boolean all)
            throws SQLException {
        final Config config = getHelper().getConfigDao().queryBuilder()
                .where()
                .eq("product", product)
                .and()
                .eq("locale", locale)
                .queryForFirst();

        if (config != null) {
            final Collection<Category> coll = getHelper()
                    .getCategoryDao()
                    .queryBuilder()
                    .orderBy("orderIndex", true)
                    .where()
                    .eq(Category.CONFIG_ID, config.getId())
                    .query();
            if (all && coll != null) {
                for (Category c : coll) {
                    // Since all is true here, each call opens its own transaction for that
                    // category's subtree.
                    c.setSubcategory(getSubCategory(c.getId(), all));
                }
            }
            return coll;
        } else {
            return Collections.emptyList();
        }
    }

    public Category getCategory(final int id)
            throws SQLException {
        return getHelper()
                .getCategoryDao()
                .queryForId(id);
    }

    /**
     * Finds the first SubCategory whose category_id_father equals id, or null when none exists.
     * With all true it recurses into each category in its values, so the tree below id is filled
     * depth-first. A branch ends where a category has no child SubCategory row.
     */
    private SubCategory getSubCategorySimple(final int id, final boolean all)
            throws SQLException {
        final SubCategory sub = getHelper().getSubCategoryDao()
                .queryBuilder()
                .where()
                .eq("category_id_father", id)
                .queryForFirst();
        if (all && sub != null) {
            for (Category c : sub.getValues()) {
                c.setSubcategory(getSubCategory(c.getId(), all));
            }
        }
        return sub;
    }

    /**
     * With all true, the recursive load runs through TransactionManager.callInTransaction on the
     * helper's connection source, so its many queries share one transaction. With all false, the
     * single query runs directly.
     */
    public SubCategory getSubCategory(final int id, final boolean all) throws SQLException {
        if (all) {
            return TransactionManager.callInTransaction(getHelper().getConnectionSource(),
                    new Callable<SubCategory>() {

                        @Override
                        public SubCategory call() throws Exception {
                            return getSubCategorySimple(id, all);
                        }
                    });
        } else {
            return getSubCategorySimple(id, all);
        }
    }
}
