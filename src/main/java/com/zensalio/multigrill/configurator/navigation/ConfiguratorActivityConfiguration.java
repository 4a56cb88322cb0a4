/*
 * Declares the six configurator screens for the navigation library as ScreenLinks, each built from
 * a ConfiguratorScreen that pairs an ActionBarView with one fragment. Fragments open a screen by
 * passing one of these public links to NavigationManager.loadScreen, as the summary screen does
 * with PROBE and TIMER. A shared static instance is handed out by getInstance, and no navigation
 * triggers, debug mode or disclaimer are used.
 */
package com.zensalio.multigrill.configurator.navigation;

import android.app.Activity;

import com.telterel.navigation.IScreenLink;
import com.telterel.navigation.NavigationConfiguration;
import com.telterel.navigation.NavigationTrigger;
import com.telterel.navigation.ScreenLink;
import com.telterel.navigation.screen.AbstractScreenTemplate;
import com.telterel.navigation.screen.ScreenComponentAnchor;
import com.zensalio.multigrill.configurator.ActionBarView;
import com.zensalio.multigrill.configurator.ConfiguratorProbeFragment;
import com.zensalio.multigrill.configurator.ConfiguratorStep1Fragment;
import com.zensalio.multigrill.configurator.ConfiguratorStep2Fragment;
import com.zensalio.multigrill.configurator.ConfiguratorSummaryFragment;
import com.zensalio.multigrill.configurator.ConfiguratorTimerFragment;
import com.zensalio.multigrill.configurator.DonePageFragment;
import com.zensalio.multigrill.prod.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The configurator screens. Each one puts an ActionBarView in the top anchor of
 * activity_configurator and the step's fragment in the content anchor. No link names a previous
 * screen, so going back follows the NavigationManager stack.
 */
public class ConfiguratorActivityConfiguration implements NavigationConfiguration {

    /**
     * Both anchors are shared by every screen; getAllScreenComponentAnchor returns them bar first,
     * then content.
     */
    private static final ScreenComponentAnchor ACTION_BAR = new ScreenComponentAnchor(R.id.configurator_actionbar).setDescription("actionbar");
    private static final ScreenComponentAnchor CONTENT = new ScreenComponentAnchor(R.id.configurator_content).setDescription("content");

    // ActionBarView.updateUI params: show back, title string, show cancel[, index of the title in
    // ConfiguratorPresenter.getCategoriesTitle(), shown instead of the string].
    public static final IScreenLink STEP1 = new ScreenLink("STEP1", 1, new Step1Screen(), null);
    /**
     * The number after each name is the second ScreenLink argument, rising from 1 to 6 in the
     * order of the flow.
     */
    public static final IScreenLink STEP2 = new ScreenLink("STEP2", 2, new Step2Screen(), null);
    /**
     * STEP1 and STEP2 pass 0 as the fourth bar param, so their bar shows the first entry of
     * getCategoriesTitle, the root category's title, instead of the string; SUMMARY passes only
     * three params and shows its title string.
     */
    public static final IScreenLink SUMMARY = new ScreenLink("SUMMARY", 3, new SummaryScreen(), null);
    public static final IScreenLink PROBE = new ScreenLink("PROBE", 4, new ProbeScreen(), null);
    public static final IScreenLink TIMER = new ScreenLink("TIMER", 5, new TimerScreen(), null);
    /**
     * DONE_PAGE is the only screen whose bar hides the back button, since its first param is
     * false.
     */
    public static final IScreenLink DONE_PAGE = new ScreenLink("DONE_PAGE", 6, new DonePageScreen(), null);

    /**
     * ConfiguratorTimerFragment goes back by position from the end of this list, so it must end
     * with SUMMARY, PROBE, TIMER.
     */
    private static final List<IScreenLink> SCREEN_LINKS = Collections.unmodifiableList(
            Arrays.asList(STEP1, STEP2, DONE_PAGE, SUMMARY, PROBE, TIMER));

    /**
     * Built once when the class loads; every instance returns the same static list of links.
     */
    private static final ConfiguratorActivityConfiguration instance = new ConfiguratorActivityConfiguration();

    public ConfiguratorActivityConfiguration() {
    }

    public static ConfiguratorActivityConfiguration getInstance() {
        return instance;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean useDisclaimerInsteadStack() {
        return false;
    }

    @Override
    public List<IScreenLink> getScreenLinkList() {
        return SCREEN_LINKS;
    }

    @Override
    public List<NavigationTrigger> getNavigationTriggerList() {
        // An empty, immutable list: no trigger opens a screen here.
        return Collections.emptyList();
    }

    /**
     * Puts ActionBarView with the given params into the bar anchor and the fragment class into the
     * content anchor; the params are passed on as given, so their order must follow
     * ActionBarView.updateUI.
     */
    private abstract static class ConfiguratorScreen extends AbstractScreenTemplate {

        ConfiguratorScreen(Class fragmentClass, Object... actionBarParams) {
            putScreenComponent(ACTION_BAR, ActionBarView.class, actionBarParams);
            putScreenComponent(CONTENT, fragmentClass);
        }

        @Override
        protected ScreenComponentAnchor[] getAllScreenComponentAnchor() {
            return new ScreenComponentAnchor[]{ACTION_BAR, CONTENT};
        }

        @Override
        protected int getConfigurationIdentifier(Activity activity) {
            // Every screen returns 0, whatever the activity.
            return 0;
        }
    }

    private static class Step1Screen extends ConfiguratorScreen {
        Step1Screen() {
            // Back shown, the shared step title string, cancel shown, and title index 0 in place
            // of the string.
            super(ConfiguratorStep1Fragment.class, true, R.string.configurator_step_title, true, 0);
        }
    }

    private static class Step2Screen extends ConfiguratorScreen {
        Step2Screen() {
            super(ConfiguratorStep2Fragment.class, true, R.string.configurator_step_title, true, 0);
        }
    }

    private static class SummaryScreen extends ConfiguratorScreen {
        SummaryScreen() {
            super(ConfiguratorSummaryFragment.class, true, R.string.configurator_summary_title, true);
        }
    }

    private static class ProbeScreen extends ConfiguratorScreen {
        ProbeScreen() {
            super(ConfiguratorProbeFragment.class, true, R.string.configurator_probe_title, true);
        }
    }

    private static class TimerScreen extends ConfiguratorScreen {
        TimerScreen() {
            super(ConfiguratorTimerFragment.class, true, R.string.configurator_timer_title, true);
        }
    }

    private static class DonePageScreen extends ConfiguratorScreen {
        DonePageScreen() {
            // Back hidden, cancel still shown; DonePageFragment handles the back key itself by
            // finishing the activity.
            super(DonePageFragment.class, false, R.string.configurator_done_title, true);
        }
    }
}
