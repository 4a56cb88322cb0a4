/*
 * Empty view contract for MainPresenter's host; it adds nothing beyond BaseView.
 */
package com.zensalio.kitchenapp.main.view;

import com.telterel.base.BaseView;

public interface MainView extends BaseView {
}
