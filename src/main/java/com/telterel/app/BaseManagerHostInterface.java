/*
 * Lets a BaseManager reach its host's Context; hosts may supply their own manager.
 */
package com.telterel.app;

import android.content.Context;

public interface BaseManagerHostInterface {
    BaseManager onCreateManager();
    Context getContext();
}
