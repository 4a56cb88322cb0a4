/*
 * Defines what a recipe preparation page view must provide to its caller: its arguments Bundle,
 * the recipe title, preparation and cooking times as strings, and the ordered preparation steps.
 */
package com.zensalio.kitchenapp.recipes.view.details

import android.os.Bundle
import com.telterel.base.BaseView
import com.zensalio.kitchenapp.base.shared.model.bo.RecipePreparationStep

interface RecipePreparationPageView : BaseView {
    /**
     * This can return null, so a caller must handle a view that has no arguments.
     */
    fun getArguments(): Bundle?

    fun getRecipeTitle(): String

    fun getRecipePreparationTime(): String

    fun getRecipeCookingTime(): String

    fun getRecipePreparationSteps(): List<RecipePreparationStep>
}
