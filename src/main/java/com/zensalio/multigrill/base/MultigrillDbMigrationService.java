package com.zensalio.multigrill.base;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.zensalio.multigrill.base.db.DBUtils;

public class MultigrillDbMigrationService extends JobIntentService {

    private static final Object sLock = new Object();

    @Override
    protected void onHandleWork(Intent intent) {
        // The static lock keeps each delete-and-recreate whole, so no two work items interleave on
        // the database file.
        synchronized (sLock) {
            this.deleteDatabase("multigrill.sqlite");
            //recreate sqlite database
            DBUtils.initOrUpdateDatabase(this);
        }
    }
}
