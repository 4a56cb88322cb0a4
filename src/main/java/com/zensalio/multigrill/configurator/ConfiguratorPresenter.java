/*
 * Process-wide singleton that holds the configurator's selection state: the root category, up to
 * four levels of subcategories and the category chosen at each level. loadData fills the root and
 * level 0 from the database. init and selectCategory then walk the levels recursively through
 * populateSubCategory, which rebuilds deeper levels from the current choices and pushes each level
 * to the attached step view. The getters derive the active configuration, steps, titles, images
 * and analytics labels from the selections. resetData clears both arrays but leaves categoryRoot
 * untouched.
 */
package com.zensalio.multigrill.configurator;

import android.util.Log;

import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.multigrill.base.db.DBManager;
import com.zensalio.multigrill.base.model.Category;
import com.zensalio.multigrill.base.model.Configuration;
import com.zensalio.multigrill.base.model.Step;
import com.zensalio.multigrill.base.model.SubCategory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter class that can listen for user actions through
 * {@link ConfiguratorStepContract.UserActionsListener} and
 * {@link ConfiguratorTimerContract.UserActionsListener} and send data to update UI via
 * {@link ConfiguratorStepContract.View} interface.
 */
public class ConfiguratorPresenter implements ConfiguratorStepContract.UserActionsListener, ConfiguratorTimerContract.UserActionsListener,
        ConfiguratorSummaryContract.UserActionsListener, ConfiguratorProbeContract.UserActionsListener, DonePageContract.UserActionsListener {

    private static ConfiguratorPresenter instance = new ConfiguratorPresenter();
    /**
     * Indexed by level. There are at most four levels, matching the cut-off in populateSubCategory
     * and the four analytics getters.
     */
    private SubCategory[] subCategories = new SubCategory[4];
    private Category[] selectedCategories = new Category[4];
    /**
     * Only one view is attached at a time, and attaching replaces the previous one.
     */
    private ConfiguratorStepContract.View configuratorView;
    /**
     * Counts the non-null levels visited by populateSubCategory; loadData only logs it.
     */
    private int levelDepth = 0;
    private Category categoryRoot;

    private ConfiguratorPresenter() {
    }

    public static ConfiguratorPresenter getInstance() {
        return instance;
    }

    public static void resetData() {
        instance.subCategories = new SubCategory[4];
        instance.selectedCategories = new Category[4];
    }

    public ConfiguratorPresenter attachConfiguratorStepView(ConfiguratorStepContract.View view) {
        configuratorView = view;
        return instance;
    }

    public void detachConfiguratorStepView(ConfiguratorStepContract.View view) {
        if (configuratorView == view) {
            configuratorView = null;
        }
    }

    /**
     * A SQLException is logged and swallowed, so categoryRoot and subCategories[0] keep whatever
     * they held before the failing call.
     */
    public void loadData(int parentCategoryId) {
        try {
            categoryRoot = DBManager.getInstance().getCategory(parentCategoryId);
            SubCategory firstLevelSubCategory = DBManager.getInstance().getSubCategory(parentCategoryId, true);
            subCategories[0] = firstLevelSubCategory;
        } catch (SQLException e) {
            Log.e(ConfiguratorPresenter.class.getSimpleName(), "", e);
        }

        Log.i(ConfiguratorPresenter.class.getSimpleName(), "levelDepth=" + levelDepth);
    }

    /**
     * Recursively rebuilds the levels from categoryLevel down to 3. For a non-null subcategory it
     * records that subcategory. If the level's current selection is among its values, it keeps the
     * selection and recurses into that choice's child; otherwise it clears the selection and
     * recurses into the first value's child. A null subcategory clears its level and recurses with
     * null, wiping every deeper level. Each level notifies the view after its deeper levels, so
     * showSubCategory calls arrive deepest first.
     */
    private void populateSubCategory(int categoryLevel, SubCategory subCategory) {

        if (categoryLevel >= 4) {
            return;
        }
        if (subCategory != null) {
            levelDepth += 1;
            subCategories[categoryLevel] = subCategory;

            if (subCategory.getValues() == null || subCategory.getValues().isEmpty()) {
                // A null or empty value list is treated as invalid data and throws.
                throw new RuntimeException();
            }
            boolean subCategoryFound = false;
            for (Category category : subCategory.getValues()) {
                if (selectedCategories[categoryLevel] != null && category.equals(selectedCategories[categoryLevel])) {
                    subCategoryFound = true;
                    // The list's own instance replaces the stored selection that equals it.
                    selectedCategories[categoryLevel] = category;
                    populateSubCategory(categoryLevel + 1, category.getSubcategory());
                    break;
                }
            }
            // If a subcategory has not been found it means that we are changing already selected values
            // so we need to take first value of the current selected subcategory and initialize the way
            // through the next subcategories
            if (!subCategoryFound) {
                // Only the first value is visited. Its child subcategory seeds the deeper levels,
                // while this level's selection stays null.
                for (Category category : subCategory.getValues()) {
                    selectedCategories[categoryLevel] = null;
                    populateSubCategory(categoryLevel + 1, category.getSubcategory());
                    break;
                }
            }

        } else {
            subCategories[categoryLevel] = null;
            selectedCategories[categoryLevel] = null;

            populateSubCategory(categoryLevel + 1, null);
        }
        if (configuratorView != null) {
            configuratorView.showSubCategory(categoryLevel, subCategory, selectedCategories[categoryLevel]);
        }
    }

    public SubCategory getSubCategory(int depth) {
        // There is no bounds check, so a depth outside 0..3 throws ArrayIndexOutOfBoundsException.
        return subCategories[depth];
    }

    @Override
    public boolean selectCategory(int level, Category category) {
        selectedCategories[level] = category;

        populateSubCategory(level, subCategories[level]);

        return category.getConfiguration() != null && category.getSubcategory() == null;
    }

    @Override
    public void resetSelectedCategory(int index) {
        selectedCategories[index] = null;
    }

    @Override
    public void init() {
        if (subCategories[0] != null) {
            populateSubCategory(0, subCategories[0]);
        }
    }

    @Override
    public List<Step> getSteps() {
        Configuration configuration = getConfiguration();
        if (configuration != null && configuration.getSteps() != null) {
            // A copy is returned, so callers can change the list without touching the
            // configuration.
            return new ArrayList<>(configuration.getSteps());
        }
        return new ArrayList<>();
    }

    @Override
    public Configuration getConfiguration() {
        // Searches from the deepest level up, so the most specific configuration wins. For
        // example, with configurations at levels 0 and 2, level 2's is returned. The root's
        // configuration is used only when no selection has one.
        for (int i = selectedCategories.length - 1; i >= 0; i--) {
            if (selectedCategories[i] != null && selectedCategories[i].getConfiguration() != null) {
                return selectedCategories[i].getConfiguration();
            }
        }
        if (categoryRoot.getConfiguration() != null) {
            return categoryRoot.getConfiguration();
        }
        return null;
    }

    @Override
    public List<String> getCategoriesTitle() {
        List<String> categoriesTitle = new ArrayList<>();
        // The root title is always at index 0. Levels with no selection or no title are skipped,
        // which shifts every later index down.
        categoriesTitle.add(categoryRoot.getTitle());
        for (int i = 0, selectedCategoriesSize = selectedCategories.length; i < selectedCategoriesSize; i++) {
            if (selectedCategories[i] != null && selectedCategories[i].getTitle() != null) {
                categoriesTitle.add(selectedCategories[i].getTitle());
            }
        }
        return categoriesTitle;
    }

    @Override
    public String getCategoryImage() {
        // When a level-0 selection exists, its image is returned even if it is null. The root
        // image is used only when there is no such selection.
        if (selectedCategories[0] != null) {
            return selectedCategories[0].getImage();
        }
        if (categoryRoot.getImage() != null) {
            return categoryRoot.getImage();
        }
        return null;
    }

    @Override
    public String getFoodType() {
        // Each analytics getter reads one fixed level (food type 0, thickness 1, pieces 2,
        // doneness 3), strips file extensions from that level's image name and returns "" when
        // there is no selection or image.
        if (selectedCategories.length > 0) {
            if (selectedCategories[0] != null && selectedCategories[0].getImage() != null) {
                return Analytics.INSTANCE.trimFileExtensions(selectedCategories[0].getImage());
            }
        }
        return "";
    }

    @Override
    public String getThickness() {
        if (selectedCategories.length > 1) {
            if (selectedCategories[1] != null && selectedCategories[1].getImage() != null) {
                return Analytics.INSTANCE.trimFileExtensions(selectedCategories[1].getImage());
            }
        }
        return "";
    }

    @Override
    public String getNumberOfPieces() {
        if (selectedCategories.length > 2) {
            if (selectedCategories[2] != null && selectedCategories[2].getImage() != null) {
                return Analytics.INSTANCE.trimFileExtensions(selectedCategories[2].getImage());
            }
        }
        return "";
    }

    @Override
    public String getDoneness() {
        if (selectedCategories.length > 3) {
            if (selectedCategories[3] != null && selectedCategories[3].getImage() != null) {
                return Analytics.INSTANCE.trimFileExtensions(selectedCategories[3].getImage());
            }
        }
        return "";
    }

    @Override
    public Category getCategory() {
        return categoryRoot;
    }

}
