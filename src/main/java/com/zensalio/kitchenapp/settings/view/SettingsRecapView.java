/*
 * Marker view contract for the settings recap screen, adding nothing to BaseView.
 */
package com.zensalio.kitchenapp.settings.view;

import com.telterel.base.BaseView;

public interface SettingsRecapView extends BaseView {
}
