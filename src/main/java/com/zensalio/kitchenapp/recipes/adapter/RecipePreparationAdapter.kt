/*
 * Lists a recipe's preparation steps, one row each, with a step heading and its description. The
 * heading comes from a string resource, and the step's value fills the format argument of that
 * resource. ListAdapter applies each submitted list through the given diff callback.
 */
package com.zensalio.kitchenapp.recipes.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telterel.utils.ui.extensions.inflate
import com.zensalio.kitchenapp.base.shared.model.bo.RecipePreparationStep
import com.zensalio.kitchenapp.databinding.ListItemRecipeStepBinding
import com.zensalio.multigrill.prod.R

class RecipePreparationAdapter() :
    ListAdapter<RecipePreparationStep, RecipePreparationAdapter.ViewHolder>(RecipeStepDiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent.inflate(R.layout.list_item_recipe_step))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val binding = ListItemRecipeStepBinding.bind(itemView)

        fun bind(item: RecipePreparationStep) {
            // getString formats R.string.recipe_detail_cooking_step with item.value as its
            // argument, using the row's context so the current locale's text is used.
            binding.stepTitleTextview.text =
                itemView.context.getString(R.string.recipe_detail_cooking_step, item.value)
            // The description is shown as given, with no formatting.
            binding.stepValueTextview.text = item.description
        }
    }
}
