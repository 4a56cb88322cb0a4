package com.zensalio.multigrill.configurator;

import com.zensalio.multigrill.base.model.Configuration;
import com.zensalio.multigrill.base.model.Step;

import java.util.List;

public interface ConfiguratorSummaryContract {

    interface UserActionsListener {

        /**
         * The root category's title, then the title of each level that has a selection.
         */
        List<String> getCategoriesTitle();

        String getCategoryImage();

        Configuration getConfiguration();

        List<Step> getSteps();
    }
}
