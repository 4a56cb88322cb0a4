/*
 * Diff callbacks for the ingredient and preparation step lists of a recipe; string steps reuse the
 * language callback through an alias.
 */
package com.zensalio.kitchenapp.recipes.adapter

import androidx.recyclerview.widget.DiffUtil
import com.zensalio.kitchenapp.base.shared.model.bo.RecipeIngredient
import com.zensalio.kitchenapp.base.shared.model.bo.RecipePreparationStep

class RecipeIngredientDiffUtil : DiffUtil.ItemCallback<RecipeIngredient>() {
    /**
     * Ingredients are matched by label, while equals also compares id and quantity, so a row whose
     * quantity changes under the same label is rebound in place.
     */
    override fun areItemsTheSame(oldItem: RecipeIngredient, newItem: RecipeIngredient): Boolean = oldItem.label == newItem.label

    override fun areContentsTheSame(oldItem: RecipeIngredient, newItem: RecipeIngredient): Boolean = oldItem == newItem
}

class RecipeStepDiffUtil : DiffUtil.ItemCallback<RecipePreparationStep>() {
    override fun areItemsTheSame(oldItem: RecipePreparationStep, newItem: RecipePreparationStep): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: RecipePreparationStep, newItem: RecipePreparationStep): Boolean = oldItem == newItem
}

typealias StringStepDiffUtil = com.zensalio.kitchenapp.base.shared.adapter.LanguageDiffUtil
