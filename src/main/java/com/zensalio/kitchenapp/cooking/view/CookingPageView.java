package com.zensalio.kitchenapp.cooking.view;

import com.telterel.base.BaseView;

/**
 * Marker interface. It declares nothing beyond what BaseView declares.
 */
public interface CookingPageView extends BaseView {
	// This is the interface between view and presenter (nothing more)
	// so presenter can communicate with view and vice versa
}
