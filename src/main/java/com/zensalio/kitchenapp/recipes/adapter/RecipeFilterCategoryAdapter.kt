/*
 * Shows recipe filter categories as a single-choice list, using the subcategory or category layout
 * depending on isSubCategory. Selection state lives in two adapter fields shared by all view
 * holders: a tap in ViewHolder.bind updates both fields and then reports the row's position and
 * item to itemViewClickedListener. On bind, a row shows selected when its item equals
 * selectedItem, or when nothing is selected yet and its typeID is "-1" or "-2". resetSelection
 * clears both fields, and FilterCategoryDiffUtil matches rows by typeID and compares only their
 * titles.
 */
package com.zensalio.kitchenapp.recipes.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telterel.utils.ui.ItemViewClickedListener
import com.telterel.utils.ui.extensions.inflate
import com.zensalio.kitchenapp.databinding.ListItemRecipeCategoryBinding
import com.zensalio.kitchenapp.recipes.FilterCategory
import com.zensalio.multigrill.prod.R

class RecipeFilterCategoryAdapter(
    val itemViewClickedListener: ItemViewClickedListener<FilterCategory>,
    private val isSubCategory: Boolean = false
) :
    ListAdapter<FilterCategory, RecipeFilterCategoryAdapter.ViewHolder>(
        FilterCategoryDiffUtil()
    ) {

    /**
     * Row view last marked selected; null means none.
     */
    private var lastSelectedView: View? = null

    /**
     * Category of the selected row; null means none, which lets the next matching bind preselect
     * an "all" row. A row view recycled for another category is not shown selected.
     */
    private var selectedItem: FilterCategory? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent.inflate(
            if (isSubCategory) {
                // The subcategory layout is still bound with ListItemRecipeCategoryBinding, so it
                // needs the same view ids, because ViewBinding's bind fails on a missing one.
                R.layout.list_item_recipe_subcategory
            } else {
                R.layout.list_item_recipe_category
            }
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * After this call, the next bound row with typeID "-1" or "-2" is preselected again.
     */
    fun resetSelection() {
        lastSelectedView?.isSelected = false
        lastSelectedView = null
        selectedItem = null
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val binding = ListItemRecipeCategoryBinding.bind(itemView)
        fun bind(item: FilterCategory) {
            binding.root.setOnClickListener {
                // If this row is already the last selected, this clears it and the flip below sets
                // it again, so a repeated tap keeps it selected.
                lastSelectedView?.isSelected = false
                binding.root.isSelected = !binding.root.isSelected
                lastSelectedView = binding.root
                selectedItem = item
                // layoutPosition is the position as currently laid out, read when the tap happens.
                itemViewClickedListener.onItemClicked(layoutPosition, item)
            }

            binding.filterNameTextview.text = item.title

            // The state comes from the item rather than the view, so a recycled view drops a
            // highlight it showed for another category.
            binding.root.isSelected = item == selectedItem

            // Preselect the first "all" category when nothing is selected yet
            if (selectedItem == null && (item.typeID == "-1" || item.typeID == "-2")) {
                binding.root.isSelected = true
                // Setting both fields makes later binds skip this branch, so only the first such
                // row bound is preselected.
                lastSelectedView = binding.root
                selectedItem = item
            }

        }
    }

    class FilterCategoryDiffUtil : DiffUtil.ItemCallback<FilterCategory>() {
        override fun areItemsTheSame(
            oldItem: FilterCategory,
            newItem: FilterCategory
        ): Boolean = oldItem.typeID == newItem.typeID

        /**
         * Only title is compared, so a change to any other field leaves an already bound row as it
         * is.
         */
        override fun areContentsTheSame(
            oldItem: FilterCategory,
            newItem: FilterCategory
        ): Boolean = oldItem.title == newItem.title
    }
}
