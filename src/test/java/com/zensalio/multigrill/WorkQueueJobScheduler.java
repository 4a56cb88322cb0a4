package com.zensalio.multigrill;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Pair;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the work that the app enqueues for its JobIntentServices (Robolectric's scheduler drops
 * the work item), so that AppDriver can run it as the system would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class WorkQueueJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    static final List<Pair<ComponentName, Intent>> WORK = new CopyOnWriteArrayList<>();

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        WORK.add(Pair.create(job.getService(), work.getIntent()));
        return JobScheduler.RESULT_SUCCESS;
    }
}
