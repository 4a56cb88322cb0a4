/*
 * Marker view for the product screen; adds nothing to BaseView.
 */
package com.zensalio.kitchenapp.myproduct.view;

import com.telterel.base.BaseView;

public interface MyProductView extends BaseView {
}
