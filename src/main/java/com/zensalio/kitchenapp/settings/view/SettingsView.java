/*
 * Callbacks a settings screen exposes: refreshing languages and products, and starting a sync.
 */
package com.zensalio.kitchenapp.settings.view;

import com.telterel.base.BaseView;

public interface SettingsView extends BaseView {
    void updatesLanguages();
    void updatesProducts();
    void startSync();
}
