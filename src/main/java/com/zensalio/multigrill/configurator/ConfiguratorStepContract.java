package com.zensalio.multigrill.configurator;

import com.zensalio.multigrill.base.model.Category;
import com.zensalio.multigrill.base.model.SubCategory;

/**
 * The category choice screens and the presenter that walks the levels for them.
 */
public interface ConfiguratorStepContract {

    interface View {

        /**
         * The choices of one level (0 to 3) and the category selected there. Both may be null.
         */
        void showSubCategory(int depth, SubCategory subCategory, Category selectedCategory);
    }

    interface UserActionsListener {

        /**
         * Shows every level again through the attached view.
         */
        void init();

        /**
         * Returns true when the category ends the choice: it has a configuration and no deeper
         * level.
         */
        boolean selectCategory(int level, Category category);

        void resetSelectedCategory(int index);
    }
}
