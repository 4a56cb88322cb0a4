package com.zensalio.kitchenapp.recipes.view.details

import android.os.Bundle
import com.telterel.base.BaseView

interface RecipePreparationPageView : BaseView {
    /**
     * Nullable, so callers must handle a page created without arguments.
     */
    val arguments: Bundle?
}
