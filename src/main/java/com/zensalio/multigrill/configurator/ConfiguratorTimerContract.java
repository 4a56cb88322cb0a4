package com.zensalio.multigrill.configurator;

import com.zensalio.multigrill.base.model.Step;

import java.util.List;

public interface ConfiguratorTimerContract {

    interface UserActionsListener {

        /**
         * Steps of the resolved configuration, in order; empty when there is none.
         */
        List<Step> getSteps();
    }
}
