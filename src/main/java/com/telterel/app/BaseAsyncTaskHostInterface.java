/*
 * Lets a BaseAsyncTask get a Context and unregister itself from its owner.
 */
package com.telterel.app;

import android.content.Context;

public interface BaseAsyncTaskHostInterface {
    Context getContext();
    <T extends BaseAsyncTask> void removeAsyncTask(T asyncTask);
}
