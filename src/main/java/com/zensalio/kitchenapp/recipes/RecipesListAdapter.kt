/*
 * Binds a list of Recipe objects to RecyclerView rows, using one of three item layouts fixed at
 * construction by TypeAdapter. Each row shows the title, total time, an image loaded through the
 * application's Picasso instance, a favourite toggle and a nested chip list of categories. Item
 * clicks and favourite toggles go out through the OnClickItem and OnFavouriteClick callbacks, and
 * toggles also flip isFavorite on the Recipe itself and report to AnalyticsManager. The adapter
 * keeps its own copy of the recipes, which updateData replaces as a whole.
 */
package com.zensalio.kitchenapp.recipes

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensalio.kitchenapp.MainApplication
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager
import com.zensalio.kitchenapp.base.shared.adapter.decorator.FilterItemDecoration
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe
import com.zensalio.kitchenapp.recipes.adapter.StringAdapter
import com.zensalio.multigrill.prod.R

/**
 * This adapter is for the list of recipes displayed in grid, linear or home layout.
 * */
class RecipesListAdapter(data: List<Recipe>,
                         private val typeAdapter: TypeAdapter,
                         private val context: Context,
                         private val onClickItem: OnClickItem,
                         private val onFavouriteClick: OnFavouriteClick,
                         ) : RecyclerView.Adapter<RecipesListAdapter.ViewHolder>() {

    /**
     * Prefix read from a string resource and joined to each recipe's imageUrl when a row is bound.
     */
    private val mBaseUrl: String
    /**
     * Own copy of the list, so changes to the caller's list reach the rows only through
     * updateData.
     */
    private val dataSet: MutableList<Recipe> = mutableListOf()
    /**
     * One decoration instance shared by the chip lists of all rows.
     */
    private var filterItemDecoration = FilterItemDecoration(context, R.dimen.filter_item_horizontal_padding_small)

    init {
        dataSet.addAll(data)
        mBaseUrl = context.getString(R.string.base_attachments_url)
    }

    /**
     * Type of adapter
     * Selects the item layout: linear, grid or home.
     * */
    enum class TypeAdapter{
        LINEAR,
        GRID,
        HOME
    }

    /**
     * viewType is ignored, so every row gets the same layout: GRID and HOME pick their own files,
     * and LINEAR falls through to the linear layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return if (TypeAdapter.GRID == typeAdapter) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_recipes_item_grid, viewGroup, false)
            ViewHolder(view)
        } else if(TypeAdapter.HOME == typeAdapter) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_recipes_item_home, viewGroup, false)
            ViewHolder(view)
        }
        else {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_recipes_item_linear, viewGroup, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Get element from your dataset at this position and replace the contents of the view
        // with that element
        val recipe = dataSet[position]

        holder.description.text = recipe.recipeTitle
        holder.time.text = recipe.totalTimeLabel

        // Plain concatenation with no separator added: for a base B and an imageUrl of img.jpg the
        // request goes to B followed directly by img.jpg.
        val url = mBaseUrl + recipe.imageUrl

        MainApplication.getInstance().picasso
            .load(Uri.parse(url))
            .placeholder(R.drawable.placeholder)
            .fit()
            .centerCrop()
            .into(holder.image)
        holder.container.setOnClickListener {
            onClickItem.onClickItem(recipe)
        }

        // It will show the different image button for favourite and unfavourite
        if (recipe.isFavorite)
            holder.favourite.setImageResource(R.drawable.ic_favourite_selected)
        else
            holder.favourite.setImageResource(R.drawable.ic_favourite_unselected)
        // The toggle changes the Recipe held in dataSet, so a row rebound after scrolling shows
        // the new state. The icon is swapped here directly, with no notifyItemChanged. The
        // callback receives the state after the toggle.
        holder.favourite.setOnClickListener{
            if (recipe.isFavorite) {
                recipe.isFavorite = false
                onFavouriteClick.onClickItem(recipe, false)
                holder.favourite.setImageResource(R.drawable.ic_favourite_unselected)
                // send to analytics manager the info about object remove from favourite
                AnalyticsManager.trackRemoveFromFavourite(recipe.recipeTitle, recipe.zensalioRecipeId)
            } else {
                recipe.isFavorite = true
                onFavouriteClick.onClickItem(recipe, true)
                holder.favourite.setImageResource(R.drawable.ic_favourite_selected)
                // send to analytics manager the info about object add in favourite
                AnalyticsManager.trackAddToFavourite(recipe.recipeTitle, recipe.zensalioRecipeId)
            }
        }


        /**
         *  The linear adapter uses the gray chip background for the categories,
         *  all the other adapters use the default one.
         * */

        val chipBackgroundRes = if (TypeAdapter.LINEAR == typeAdapter){
            R.drawable.category_chip_item_background_gray
        } else {
            R.drawable.category_chip_item_background
        }

        // A new chip adapter is made on every bind. The linear layout gets the gray chip
        // background.
        val stringAdapter = StringAdapter(R.layout.list_item_category_chip, chipBackgroundRes)
        holder.categoryChips.adapter = stringAdapter

        // Holders are recycled, so the shared decoration is removed before it is added again.
        // Adding it alone would stack it on each rebind and multiply the chip padding.
        holder.categoryChips.removeItemDecoration(filterItemDecoration)
        holder.categoryChips.addItemDecoration(filterItemDecoration)

        stringAdapter.submitList(recipe.categories)

    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    fun updateData(dataSet: List<Recipe>){
        this.dataSet.clear()
        this.dataSet.addAll(dataSet)
        // Rebinds every visible row, with no item-level diffing.
        notifyDataSetChanged()
    }

    interface OnClickItem {
        fun onClickItem(recipe: Recipe)
    }

    interface OnFavouriteClick {
        /**
         * value is the favourite state the recipe has just been switched to.
         */
        fun onClickItem(recipe: Recipe, value: Boolean)
    }

    /**
     * Views are looked up once per holder. Each of the three layouts must contain all these IDs,
     * because a missing one fails the non-null property when the holder is created.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var dishes = view.context.getString(R.string.recipe_category_dishes)
        private var ingredients = view.context.getString(R.string.recipe_category_ingredients)

        val description : TextView = view.findViewById(R.id.list_recipes_item_description)
        val time : TextView = view.findViewById(R.id.list_recipes_item_time)
        val image : ImageView = view.findViewById(R.id.list_recipes_item_image)
        val container : View = view.findViewById(R.id.list_recipes_item_container)
        val favourite : ImageView = view.findViewById(R.id.favourite_imageview)
        val categoryChips: RecyclerView = view.findViewById(R.id.categories_chip_recyclerview)
    }

}
