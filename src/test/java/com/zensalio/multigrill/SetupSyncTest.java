/*
 * Runs the whole setup sync with Italian and the first product. It captures the "id_br_sr"
 * broadcasts so the first one can be replayed and must not double the image list. It then
 * downloads the images and checks prefs, locale, stored recipes, cached image sizes, the welcome
 * and main screens, and the restart. Further checks cover the documents of a persisted product and
 * a temporary database that cannot be persisted. The second test calls
 * SyncImageService.onHandleWork twice on worker threads while the test thread idles the main
 * looper, and counts the "id_br_si" reports.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.network.SyncImageService;
import com.zensalio.kitchenapp.base.shared.model.bo.Document;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.kitchenapp.base.utils.PrefManager;
import com.zensalio.kitchenapp.sync.activity.SyncActivity;
import com.zensalio.kitchenapp.sync.presenter.SyncPresenter;
import com.zensalio.multigrill.main.MainActivity;
import com.zensalio.multigrill.prod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Continue syncs the chosen product's recipes in the chosen language into the app's database,
 * downloads their images, saves the settings and the language, welcomes, then opens the main screen.
 * A product keeps all its documents; a failed persist of the temporary copy keeps the database.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupSyncTest {

    @Test
    public void syncStoresTheChosenRecipesAndSettingsThenWelcomesToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver driver = new AppDriver().launch();
        driver.settle(3000);
        // Index 1 is the Italian entry, which matches the it_IT checked later.
        driver.tap("selector_language_item_label", 1);
        driver.tap("settings_next_button", 0);
        // Index 0 is the product whose id later proves to be "102".
        driver.tap("selector_product_item_label", 0);
        List<Intent> responses = new ArrayList<>();
        // The receiver is registered before Continue, so the first sync response is kept for the
        // replay below.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                responses.add(intent);
            }
        }, new IntentFilter("id_br_sr"));
        driver.tap("settings_next_button", 0);
        assertTrue(driver.top() instanceof SyncActivity);
        // The comma decimal follows the chosen Italian locale.
        assertEquals("4,10 KB", ((TextView) driver.find("sync_download_images_text_filesize").get(0)).getText().toString());
        // A second sync response (a repeated sync) asks for the same images, not for them twice.
        SyncPresenter presenter = ((SyncActivity) driver.top()).getPresenter();
        // A copy is taken so the later comparison isn't made against the same list changed in
        // place.
        List<String> images = new ArrayList<>(presenter.getLastSyncImagesUrlArray());
        LocalBroadcastManager.getInstance(app).sendBroadcast(responses.get(0));
        driver.settle(500);
        // An equal list shows the replayed response did not append the images again.
        assertEquals(images, presenter.getLastSyncImagesUrlArray());

        driver.tap("sync_download_images_button_now", 0);
        assertEquals("Tutto pronto, buon divertimento con la tua griglia!", ((TextView) driver.find("welcome_page_title").get(0)).getText().toString());
        PrefManager prefs = PrefManager.getInstance().load();
        assertTrue(prefs.isSetupDone());
        assertEquals("102", prefs.getProductId());
        assertEquals("10", prefs.getProductCategoryId());
        assertEquals("it_IT", LocaleManager.getInstance().load().getAppLocale());

        // The three Italian titles are expected in this order.
        List<Recipe> recipes = DBManager.getInstance().getAllRecipes("102", "it_IT", true);
        assertEquals(Arrays.asList("Bistecca ai ferri", "Salmone alla piastra", "Verdure grigliate"),
                recipes.stream().map(Recipe::getRecipeTitle).collect(Collectors.toList()));
        for (Recipe recipe : recipes) {
            // Each image is looked up in the AQuery cache under base_attachments_url plus the
            // recipe's imageUrl, and its length must equal the stored imageSize.
            File image = new AQuery(app).getCachedFile(app.getString(R.string.base_attachments_url) + recipe.getImageUrl());
            assertNotNull(recipe.getImageUrl(), image);
            assertEquals(recipe.getImageSize(), image.length());
        }

        driver.tap("welcome_page_start_button", 0);
        assertTrue(driver.top() instanceof MainActivity);

        // The next start goes straight to the main screen.
        PrefManager.freeResources();
        // PrefManager is freed first, so the check can't pass on an instance left from before the
        // restart.
        driver.restart();
        assertTrue(driver.top() instanceof MainActivity);

        // Each of a product's documents is stored.
        Product product = new ObjectMapper().readValue("{\"identifier\":\"101\",\"locale\":\"en_INT\",\"documents\":"
                + "[{\"order\":1,\"title\":\"Manual\"},{\"order\":2,\"title\":\"Warranty\"}]}", Product.class);
        product.setCategoryId("10");
        DBManager.getInstance().persistProduct(product);
        // The lookup uses category "10", id "101" and locale "en_INT", as set above, and both
        // documents must come back in order.
        assertEquals(Arrays.asList("Manual", "Warranty"), DBManager.getInstance().getProductById("10", "101", "en_INT")
                .getDocuments().stream().map(Document::getTitle).collect(Collectors.toList()));

        // A temporary copy that cannot be persisted leaves the database in use, and a new sync can start.
        List<String> temps = new ArrayList<>();
        // The listener only collects temporary paths, and its errors are ignored.
        DBManager.onInitTempDatabaseListener listener = new DBManager.onInitTempDatabaseListener() {
            public void onInitCompleted(Context context, String path) { temps.add(path); }
            public void onInitError(Context context, String path, Exception e) { }
        };
        DBManager.createTempInstance(app, listener);
        // Deleting the temporary file makes the persist below fail.
        new File(temps.get(0)).delete();
        DBManager.persistTempInstance(app);
        // The three Italian recipes must still be there after the failed persist.
        assertEquals(3, DBManager.getInstance().getAllRecipes("102", "it_IT", true).size());
        DBManager.createTempInstance(app, listener);
        // A second path shows the new temporary instance was created, and it is cleared so it
        // doesn't outlive the test.
        assertEquals(2, temps.size());
        DBManager.clearTempInstance(app);
    }

    /** Two batches of images for one SyncImageService (JobIntentService hands it each queued work item): each is counted. */
    @Test
    public void eachImageBatchOfOneServiceIsCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> reports = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reports.add(intent);
            }
        }, new IntentFilter("id_br_si"));
        SyncImageService service = Robolectric.buildService(SyncImageService.class).create().get();
        // onHandleWork is not public, so reflection reaches it the way the service's work queue
        // would.
        Method handle = SyncImageService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        for (String image : new String[] {"recipe_1.png", "recipe_2.png"}) {
            // Each work intent carries one image URL under EXTRA_IMAGES_URL_ARRAY.
            Intent work = new Intent("id_br_si").putStringArrayListExtra("EXTRA_IMAGES_URL_ARRAY",
                    new ArrayList<>(Arrays.asList(app.getString(R.string.base_attachments_url) + "/files/" + image)));
            // The work runs off the test thread so the loop below can keep idling the main looper
            // while the worker waits.
            Thread worker = new Thread(() -> {
                try {
                    handle.invoke(service, work);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            worker.start();
            while (worker.isAlive()) {
                shadowOf(Looper.getMainLooper()).idle();
                // The main looper is idled every 5 milliseconds until the worker ends, so anything
                // it posts there can run.
                worker.join(5);
            }
        }
        // The pause and the final idle deliver reports still queued after the last worker ended.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reports.size());
        for (Intent report : reports) {
            // Each report must count 1, not a running total of 2, so each batch is counted on its
            // own.
            assertEquals(1, report.getIntExtra("extraFilesDownloadCompleted", 0));
        }
    }
}
