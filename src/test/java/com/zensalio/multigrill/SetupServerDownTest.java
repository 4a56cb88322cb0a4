package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.network.RESTClientInterface;
import com.zensalio.kitchenapp.base.network.base.RESTClient;
import com.zensalio.kitchenapp.base.network.client.AQueryClient;
import com.zensalio.kitchenapp.base.shared.model.bo.SyncVersion;
import com.zensalio.kitchenapp.base.shared.model.response.SyncRecipeVersionsResponse;
import com.zensalio.kitchenapp.base.utils.PrefManager;
import com.zensalio.kitchenapp.settings.activity.SettingsActivity;
import com.zensalio.multigrill.prod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * With the server unreachable, the language page shows that it has no languages, and a sync
 * ends in the connection error, back on the product page, with nothing saved; no crash. So does a
 * sync whose versions list one without its file link.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupServerDownTest {

    @Test(timeout = 300000)
    public void unreachableServerEndsInTheErrorsThePagesShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's one REST client, pointed where nothing listens, as if the server were stopped.
        RESTClientInterface client = RESTClient.getInstance(app, "http://127.0.0.1:1/");
        AppDriver driver = new AppDriver().launch();
        driver.settle(3000);
        assertTrue(driver.find("selector_language_item_label").isEmpty());
        assertEquals(1, driver.find("fragment_selector_language_listview_nodata_label").size());
        assertFalse(driver.find("settings_next_button").get(0).isEnabled());

        // The server is back; the page asks again when it comes back to the front.
        client.onInitInstance(null, app.getString(R.string.base_url));
        driver.stack.get(driver.stack.size() - 1).controller.pause().resume();
        driver.settle(3000);
        driver.tap("selector_language_item_label", 0);
        driver.tap("settings_next_button", 0);
        driver.tap("selector_product_item_label", 0);

        client.onInitInstance(null, "http://127.0.0.1:1/");
        driver.tap("settings_next_button", 0);
        assertEquals(driver.top().getString(R.string.connection_generic_request_error), ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof SettingsActivity);
        assertEquals(2, driver.find("selector_product_item_label").size());
        assertFalse(PrefManager.getInstance().load().isSetupDone());
        assertTrue(DBManager.getInstance().getAllRecipes("102", "en_INT", true).isEmpty());

        // The server is back, but its versions list one more, without its file link (the sync waited for it forever).
        AQueryClient noLink = new AQueryClient() {
            @Override
            public SyncRecipeVersionsResponse getRecipeVersions(String companyId, String groupId, String categoryId, String locale,
                    String productId, String currentVersion, String token, String deviceType, String syncType) {
                SyncRecipeVersionsResponse answer = super.getRecipeVersions(companyId, groupId, categoryId, locale, productId,
                        currentVersion, token, deviceType, syncType);
                SyncVersion version = new SyncVersion();
                version.setVersionNumber(answer.getVersions().size() + 1);
                answer.getVersions().add(version);
                return answer;
            }
        };
        noLink.onInitInstance(app, app.getString(R.string.base_url));
        ReflectionHelpers.setField(client, "client", noLink);
        ShadowToast.reset();
        driver.tap("settings_next_button", 0);
        assertEquals(driver.top().getString(R.string.connection_generic_request_error), ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof SettingsActivity);
        assertFalse(PrefManager.getInstance().load().isSetupDone());
        assertTrue(DBManager.getInstance().getAllRecipes("102", "en_INT", true).isEmpty());
    }
}
