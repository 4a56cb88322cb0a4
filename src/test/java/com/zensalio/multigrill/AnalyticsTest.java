/*
 * Checks that the analytics events logged under the FirebaseAnalytics tag, from the whole setup
 * through one tap on the appliance menu, arrive in the expected order, each log line reduced to
 * one name.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The analytics service receives each screen view and tracked action of a walk through the app. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void screensAndActionsWalkedReachAnalytics() {
        AppDriver driver = Setup.done();
        driver.tap("bottom_menu_appliance", 0);
        List<String> events = new ArrayList<>();
        Pattern event = Pattern.compile("event (\\S+).*?(?: page_name=(\\S+)|$)");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            Matcher m = event.matcher(item.msg);
            // A page_view event counts by its page_name and any other event by its own name, so
            // "event page_view ... page_name=home" adds "home" and "event click_menu_footer" adds
            // "click_menu_footer".
            if (m.find()) events.add(m.group(1).equals("page_view") ? m.group(2) : m.group(1));
        }
        assertEquals(Arrays.asList("splash", "onboarding_languages", "language_selection", "onboarding_appliances",
                "appliance_selection", "onboarding_download_data", "onboarding_welcome", "start_cooking", "splash", "home",
                "click_menu_footer", "appliance_detail"), events);
    }
}
