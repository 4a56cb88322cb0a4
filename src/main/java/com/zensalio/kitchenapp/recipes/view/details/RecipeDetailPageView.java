/*
 * Declares the view contract whose argument bundle supplies the recipe to the detail presenter.
 */
package com.zensalio.kitchenapp.recipes.view.details;

import android.os.Bundle;

import com.telterel.base.BaseView;

public interface RecipeDetailPageView extends BaseView {
    Bundle getArguments();
}
