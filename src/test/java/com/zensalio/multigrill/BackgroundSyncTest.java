package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe;
import com.zensalio.kitchenapp.base.shared.model.bo.SyncVersion;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.kitchenapp.base.utils.PrefManager;
import com.zensalio.multigrill.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Locale;

/** A start after setup fetches the versions newer than the stored one and persists them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {

    @Test
    public void nextStartFetchesAndPersistsNewerVersion() throws Exception {
        AppDriver driver = Setup.done();
        String locale = LocaleManager.getInstance().load().getAppLocale();
        String product = PrefManager.getInstance().load().getProductId();
        // The app as it was before version 2: its stored version is 1 and version 2's salmon is missing.
        DBManager db = DBManager.getInstance();
        db.deleteRecipes(Collections.singletonList(salmon(db, product, locale).getRecipeId()));
        SyncVersion version = db.getCurrentRecipesSyncVersion(locale);
        version.setVersionNumber(1);
        db.persistRecipeSyncVersion(version);

        driver.restart();

        assertEquals(MainActivity.class, driver.top().getClass());
        db = DBManager.getInstance();
        assertEquals(2, db.getCurrentRecipesSyncVersion(locale).getVersionNumber());
        assertTrue(salmon(db, product, locale) != null);
        // DB calls leave the app locale (en_INT) as the default, not a made-up language "en_int".
        assertEquals(new Locale("en", "INT"), Locale.getDefault());
    }

    private static Recipe salmon(DBManager db, String product, String locale) throws Exception {
        for (Recipe recipe : db.getAllRecipes(product, locale, false)) {
            if (recipe.getRecipeTitle().equals("Griddled salmon")) return recipe;
        }
        return null;
    }
}
