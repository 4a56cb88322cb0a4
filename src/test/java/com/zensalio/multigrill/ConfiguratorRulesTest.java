/*
 * Drives ConfiguratorPresenter against the bundled database. Before every test it re-initialises
 * DBManager and clears the presenter's session. Each test then loads a root category by id and
 * picks values level by level with selectCategory. It checks what selectCategory returns and which
 * Configuration object getConfiguration hands back.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zensalio.multigrill.base.db.DBManager;
import com.zensalio.multigrill.base.model.Category;
import com.zensalio.multigrill.base.model.Configuration;
import com.zensalio.multigrill.configurator.ConfiguratorPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The configurator's choice rules, on the bundled database's "Meat" (English, first product) and "Sandwich". */
@RunWith(RobolectricTestRunner.class)
public class ConfiguratorRulesTest {

    /**
     * Root category ids that loadData looks up in the bundled database.
     */
    private static final int MEAT = 35, SANDWICH = 68;
    /**
     * Taken from getInstance once per test instance; freshSession clears its data before each
     * test, so every test starts from an empty session.
     */
    private final ConfiguratorPresenter presenter = ConfiguratorPresenter.getInstance();

    @Before
    public void freshSession() {
        // The database is initialised with the Robolectric application before any loadData call
        // reads categories from it.
        DBManager.init(RuntimeEnvironment.getApplication());
        ConfiguratorPresenter.resetData();
    }

    @Test
    public void selectCategoryEndsTheChoiceOnlyOnALeafWithAConfiguration() {
        presenter.loadData(MEAT);
        Category beef = value(0, "Beef steak"), chicken = value(0, "Chicken breast");
        // Beef steak has further levels below it, so picking it does not end the choice.
        assertFalse(presenter.selectCategory(0, beef));
        assertTrue(presenter.selectCategory(0, chicken));
        // Giving Chicken breast Beef steak's subcategory turns it into a non-leaf, so
        // selectCategory now returns false even though its configuration is still set.
        chicken.setSubcategory(beef.getSubcategory());
        assertFalse(presenter.selectCategory(0, chicken));
    }

    @Test
    public void getConfigurationTakesTheDeepestSelectionWithOneElseTheRoots() {
        presenter.loadData(MEAT);
        Category beef = value(0, "Beef steak");
        // A fresh Configuration is attached to the level-0 value so assertSame can tell it apart
        // from any other.
        Configuration beefs = new Configuration();
        beef.setConfiguration(beefs);
        presenter.selectCategory(0, beef);
        assertSame(beefs, presenter.getConfiguration());
        presenter.selectCategory(1, value(1, "2 cm thick"));
        presenter.selectCategory(2, value(2, "1-2 pieces"));
        Category rare = value(3, "Rare");
        presenter.selectCategory(3, rare);
        // Once Rare is picked at level 3, its own configuration wins over the one set at level 0.
        assertSame(rare.getConfiguration(), presenter.getConfiguration());
        presenter.resetSelectedCategory(3);
        // With level 3 cleared, the result falls back to Beef steak's configuration, so the lookup
        // searches from the deepest remaining selection.
        assertSame(beefs, presenter.getConfiguration());

        ConfiguratorPresenter.resetData();
        presenter.loadData(MEAT);
        // Nothing is selected and Meat's root has no configuration in the bundled data, so the
        // result is null.
        assertNull(presenter.getConfiguration());
        presenter.loadData(SANDWICH);
        // Sandwich's root does carry a configuration, so with no selection getConfiguration
        // returns the root's own.
        assertSame(presenter.getCategory().getConfiguration(), presenter.getConfiguration());
    }

    /**
     * Finds a value by title among the options offered at a level; the AssertionError makes a
     * missing title fail with its name and level.
     */
    private Category value(int level, String title) {
        for (Category category : presenter.getSubCategory(level).getValues()) {
            if (title.equals(category.getTitle())) return category;
        }
        throw new AssertionError(title + " not at level " + level);
    }
}
