package com.zensalio.multigrill;

import com.zensalio.kitchenapp.MainApplication;

/**
 * Adds nothing beyond MainApplication's own start-up.
 */
public class MultigrillApplication extends MainApplication {

    public MultigrillApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
