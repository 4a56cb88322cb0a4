/*
 * Contract for the sync screen: start and end callbacks, plus the activity used for resources.
 */
package com.zensalio.kitchenapp.sync.view;

import com.telterel.base.BaseActivity;
import com.telterel.base.BaseView;

import java.util.List;

public interface SyncView extends BaseView {

    BaseActivity getActivity();

    void onEndSync(List<String> filesToDownload, long dimension, String errorMessage);

    void onStartSync();
}
