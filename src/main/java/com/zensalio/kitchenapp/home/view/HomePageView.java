/*
 * Home page view type; it adds nothing to BaseView.
 */
package com.zensalio.kitchenapp.home.view;

import com.telterel.base.BaseView;

public interface HomePageView extends BaseView {
}
