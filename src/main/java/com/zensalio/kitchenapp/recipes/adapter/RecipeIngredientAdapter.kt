/*
 * Lists a recipe's ingredients with one row per RecipeIngredient, showing its label and quantity.
 * ListAdapter diffs each submitted list with the given callback and then calls onBindViewHolder
 * only for rows that are new or changed.
 */
package com.zensalio.kitchenapp.recipes.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telterel.utils.ui.extensions.inflate
import com.zensalio.kitchenapp.base.shared.model.bo.RecipeIngredient
import com.zensalio.kitchenapp.databinding.ListItemIngredientBinding
import com.zensalio.multigrill.prod.R

class RecipeIngredientAdapter() :
    ListAdapter<RecipeIngredient, RecipeIngredientAdapter.ViewHolder>(RecipeIngredientDiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent.inflate(R.layout.list_item_ingredient))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The binding is created once per holder and is reused on every bind.
         */
        private val binding = ListItemIngredientBinding.bind(itemView)

        fun bind(item: RecipeIngredient) {
            // Both texts are set on every bind, so a recycled row never keeps the previous
            // ingredient's values.
            binding.ingredientNameTextview.text = item.label
            binding.ingredientQuantityTextview.text = item.quantity
        }
    }
}
