package com.zensalio.multigrill.base;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.zensalio.multigrill.base.db.DBUtils;

public class MultigrillDbMigrationService extends JobIntentService {

    private static final Object sLock = new Object();

    @Override
    protected void onHandleWork(Intent intent) {
        migrate(this);
    }

    /**
     * Also called directly at app start, so the database is in place before the first screen
     * queries it.
     */
    public static void migrate(Context context) {
        // The static lock keeps each delete-and-recreate whole, so no two work items interleave on
        // the database file.
        synchronized (sLock) {
            context.deleteDatabase(DBUtils.DB_NAME);
            //recreate sqlite database
            DBUtils.initOrUpdateDatabase(context);
        }
    }
}
