/*
 * Launches a fresh app and checks the language page that SettingsActivity shows. The page must
 * list the two server languages in order, and Continue must stay disabled and inert until a
 * language is tapped. Choosing a language must set the activity's language id. Finally, the first
 * product's locales are rewritten and getLanguagesList must filter them against the supported set.
 * languages() maps every selector_language_item_label to its text, in find order.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.settings.activity.SettingsActivity;
import com.zensalio.kitchenapp.settings.activity.SettingsLanguageFragment;
import com.zensalio.multigrill.prod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The language page offers the server products' languages that the app supports; a choice enables Continue. */
@RunWith(RobolectricTestRunner.class)
public class SetupLanguageTest {

    private static List<String> languages(AppDriver driver) {
        return driver.find("selector_language_item_label").stream()
                .map(v -> ((TextView) v).getText().toString()).collect(Collectors.toList());
    }

    @Test
    public void languagesComeFromTheServerAndAChoiceEnablesContinue() {
        AppDriver driver = new AppDriver().launch();
        driver.settle(3000);
        // The cast assumes the three-second settle has left SettingsActivity on top.
        SettingsActivity settings = (SettingsActivity) driver.top();
        assertEquals(Arrays.asList("English (INT)", "Italiano (Italia)"), languages(driver));

        // The same button reference is checked before and after the choice, so its own enabled
        // state must change.
        View next = driver.find("settings_next_button").get(0);
        assertFalse(next.isEnabled());
        // A tap on the disabled Continue must leave SettingsLanguageFragment in content_frame.
        driver.tap("settings_next_button", 0);
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsLanguageFragment);

        // Index 1 is "Italiano (Italia)" in the list asserted above, so the id becomes it_IT.
        driver.tap("selector_language_item_label", 1);
        assertTrue(next.isEnabled());
        assertEquals("it_IT", settings.getLanguageId());

        // Only the locales of R.array.supported_languages are offered (as the page lists them).
        Product product = settings.getProductCategoriesList(null).get(0).getProducts().get(0);
        // Of the four locales set here, fr_FR and it_IT appear while xx_XX and pt do not. English
        // (INT) is expected although it is not set, and the result follows the expected array's
        // order rather than the order set.
        product.setRecipesAvailableLocales(new String[] {"it_IT", "fr_FR", "xx_XX", "pt"});
        assertArrayEquals(new String[] {"English (INT)", "Français (France)", "Italiano (Italia)"},
                settings.getLanguagesList(settings.getProductId()));
    }
}
