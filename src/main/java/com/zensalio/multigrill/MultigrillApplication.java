package com.zensalio.multigrill;

import com.zensalio.kitchenapp.MainApplication;
import com.zensalio.multigrill.base.MultigrillDbMigrationService;

/**
 * Adds the cooking database to MainApplication's own start-up.
 */
public class MultigrillApplication extends MainApplication {

    public MultigrillApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Done here rather than enqueued: Home, Cooking and the configurator query it at once.
        MultigrillDbMigrationService.migrate(this);
    }
}
