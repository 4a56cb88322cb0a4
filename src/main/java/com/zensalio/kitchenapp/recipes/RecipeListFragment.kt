/*
 * Shows a recipe list under two rows of filter chips, backed by a RecipesViewModel that is shared
 * with the parent fragment. A filter click asks the view model for that category's recipes and
 * sends an analytics event. Observed LiveData fills the category rows, the recipe count and the
 * list. The list can switch between a linear layout and a two-column grid, and the choice is
 * stored in "AppPrefs" under "RECIPES_LAYOUT" so the next view creation restores it. Opening a
 * recipe starts RecipeActivity for a result, and result code 200 reruns loadData.
 */
package com.zensalio.kitchenapp.recipes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.telterel.app.utils.Log
import com.telterel.utils.ui.ItemViewClickedListener
import com.zensalio.kitchenapp.base.analytics.Analytics
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager
import com.zensalio.kitchenapp.base.shared.adapter.decorator.FilterItemDecoration
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe
import com.zensalio.kitchenapp.databinding.FragmentRecipesListNewBinding
import com.zensalio.kitchenapp.recipes.adapter.RecipeFilterCategoryAdapter
import com.zensalio.multigrill.prod.R
import com.zensalio.multigrill.recipes.activity.RecipeActivity

class RecipeListFragment : Fragment() {

    private lateinit var binding: FragmentRecipesListNewBinding
    private lateinit var filterItemDecoration: FilterItemDecoration
    /**
     * Holds the last non-empty first-level list from filterCategory; the click listener checks it
     * to tell whether a clicked item is top-level or a child.
     */
    private lateinit var firstLevelCategories: List<FilterCategory>
    private val sortRecipesBottomSheetFragment = SortRecipesBottomSheetFragment()
    /**
     * Scoped to the parent fragment, so other fragments under the same parent that use this owner
     * get the same view model instance and its loaded data.
     */
    private val recipesViewModel by viewModels<RecipesViewModel>(ownerProducer = { requireParentFragment() })

    /**
     * A single listener serves both chip adapters, so it works out the clicked level from the item
     * itself rather than from which row sent the click.
     */
    private val itemViewClickedListener = object : ItemViewClickedListener<FilterCategory> {

        override fun onItemClicked(position: Int, item: FilterCategory) {

            recipesViewModel.loadRecipes(item)

            // Levels are told apart only by typeID, so a child that shares a typeID with a
            // first-level category counts as first-level.
            val isFirstLevelEvent = firstLevelCategories.map { it.typeID }.contains(item.typeID)

            // For a child, lv1 is found through its parent: the first first-level category whose
            // children contain the clicked typeID is mapped to an analytics category.
            val firstLevelCategory = if (isFirstLevelEvent) {
                matchingFirstLevelCategory(item)
            } else {
                firstLevelCategories.find { category ->
                    category.children.any { it.typeID == item.typeID }
                }?.let(::matchingFirstLevelCategory)
            }
            // First-level clicks send no lv2, and a child whose typeID is "-2" sends none either;
            // any other child sends its own typeID.
            val secondLevelCategory = if (!isFirstLevelEvent && item.typeID != "-2") item.typeID else null
            AnalyticsManager.trackFilters(lv1 = firstLevelCategory, lv2 = secondLevelCategory)
        }

        // Compares the lowercased title with each enum key, so case differences in titles do not
        // matter; a title that matches no key gives null, and lv1 is then sent as null.
        private fun matchingFirstLevelCategory(category: FilterCategory): Analytics.FirstLevelCategory? {
            return when (category.title.lowercase()) {
                Analytics.FirstLevelCategory.All.key -> Analytics.FirstLevelCategory.All
                Analytics.FirstLevelCategory.Courses.key -> Analytics.FirstLevelCategory.Courses
                Analytics.FirstLevelCategory.Category.key -> Analytics.FirstLevelCategory.Category
                Analytics.FirstLevelCategory.Special.key -> Analytics.FirstLevelCategory.Special
                else -> null
            }
        }
    }

    private val recipeFilterCategoryAdapter = RecipeFilterCategoryAdapter(
        itemViewClickedListener = itemViewClickedListener
    )

    /**
     * Same adapter class as the top row, with isSubCategory set; both rows report to the listener
     * above.
     */
    private val recipeFilterSubCategoryAdapter = RecipeFilterCategoryAdapter(
        itemViewClickedListener = itemViewClickedListener,
        isSubCategory = true,
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecipesListNewBinding.inflate(inflater)
        val prefs = inflater.context.getSharedPreferences(
            "AppPrefs", Context.MODE_PRIVATE
        )
        // On click item of the list
        val launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == 200) {
                    // Reloads with the same fragment argument that onViewCreated used, so edits
                    // made inside RecipeActivity show up in the list.
                    loadData()
                }
            }

        val onClickItem = object : RecipesListAdapter.OnClickItem {
            override fun onClickItem(recipe: Recipe) {
                //pass the entire object or pass only the required parameters
                val intent = Intent(context, RecipeActivity::class.java)
                // Passes the whole Recipe as an extra, which needs Recipe to be Parcelable or
                // Serializable for this putExtra overload.
                intent.putExtra("RECIPE", recipe)
                launcher.launch(intent)
            }
        }

        // On click favourite icon of the list
        val onFavouriteClick = object : RecipesListAdapter.OnFavouriteClick {
            override fun onClickItem(recipe: Recipe, isSelect: Boolean) {
                // Only the view model is told; any list refresh must come back through the recipes
                // LiveData.
                recipesViewModel.saveToFavorite(recipe, isSelect)
            }
        }

        // One decoration instance is created per view and shared by both chip rows.
        FilterItemDecoration(
            requireContext(),
            R.dimen.filter_item_horizontal_padding
        ).let { filterItemDecoration = it }

        binding.recipesCategoriesRecyclerview.adapter = recipeFilterCategoryAdapter
        recipesViewModel.filterCategory.observe(viewLifecycleOwner) {
            // An empty category list is ignored, so the row keeps its previous visibility and
            // contents.
            if (it.isNotEmpty()) {
                binding.recipesCategoriesRecyclerview.visibility = View.VISIBLE
                binding.divider.visibility = View.VISIBLE
                // Selection is reset before the new list is submitted, so no chip from the old
                // list stays selected.
                recipeFilterCategoryAdapter.resetSelection()
                recipeFilterCategoryAdapter.submitList(it)
                firstLevelCategories = it
            }
        }

        binding.recipesSubcategoriesRecyclerview.adapter = recipeFilterSubCategoryAdapter
        recipesViewModel.filterSubCategory.observe(viewLifecycleOwner) {
            recipeFilterSubCategoryAdapter.resetSelection()
            // An empty subcategory list only hides the row; the adapter keeps its old items until
            // a non-empty list arrives.
            if (it.isEmpty()) {
                binding.recipesSubcategoriesRecyclerview.visibility = View.GONE
            } else {
                binding.recipesSubcategoriesRecyclerview.visibility = View.VISIBLE
                recipeFilterSubCategoryAdapter.submitList(it)
                recipeFilterSubCategoryAdapter.notifyDataSetChanged()
            }
        }

        binding.recipesCategoriesRecyclerview.run {
            // Removing before adding keeps the same decoration from being stacked twice, since
            // RecyclerView keeps every added decoration and would apply its spacing again.
            removeItemDecoration(filterItemDecoration)
            addItemDecoration(filterItemDecoration)
        }

        binding.recipesSubcategoriesRecyclerview.run {
            removeItemDecoration(filterItemDecoration)
            addItemDecoration(filterItemDecoration)
        }

        // Dynamic layout based on selection
        var currentLayout = prefs.getInt("RECIPES_LAYOUT", 1)
        // Starts with an empty list and the stored layout, which defaults to 1 (linear) when no
        // value has been saved; the recipes observer fills it in later.
        setDynamicLayout(
            inflater,
            listOf(),
            currentLayout,
            onClickItem,
            onFavouriteClick
        )

        // Update the count and the list whenever the recipes change
        recipesViewModel.recipes.observe(viewLifecycleOwner) {
            // The cast relies on setDynamicLayout having already set a RecipesListAdapter, which
            // the call above does before this observer is registered.
            binding.recipeCount.text = it.size.toString()
            (binding.recipeList.adapter as RecipesListAdapter).updateData(it)
        }

        binding.recipeSortButton.setOnClickListener {
            // A fresh transaction adds the same bottom sheet instance to the parent's fragment
            // manager on each tap.
            parentFragmentManager.beginTransaction()
                .add(sortRecipesBottomSheetFragment, "")
                .commit()
        }

        binding.recipeLinearButton.setOnClickListener {
            currentLayout = 1
            // Set current layout on shared preferences
            prefs.edit().putInt("RECIPES_LAYOUT", currentLayout).apply()
            // Rebuilds the adapter with the recipes already loaded, so switching layout does not
            // trigger a new load.
            setDynamicLayout(
                inflater,
                recipesViewModel.recipes.value!!,
                currentLayout,
                onClickItem,
                onFavouriteClick
            )
        }
        binding.recipeGridButton.setOnClickListener {
            currentLayout = 2
            // Set current layout on shared preferences
            prefs.edit().putInt("RECIPES_LAYOUT", currentLayout).apply()
            setDynamicLayout(
                inflater,
                recipesViewModel.recipes.value!!,
                currentLayout,
                onClickItem,
                onFavouriteClick
            )
        }

        return binding.root
    }

    private fun setDynamicLayout(
        inflater: LayoutInflater,
        recipes: List<Recipe>,
        currentLayoutValue: Int?,
        itemClick: RecipesListAdapter.OnClickItem,
        favouriteClick: RecipesListAdapter.OnFavouriteClick,
    ) {
        // Only 2 selects the grid; null, 1 or any other stored value, such as 3, falls through to
        // the linear layout.
        if (null != currentLayoutValue && 2 == currentLayoutValue) {
            // The active layout button is tinted with the primary colour and the other with
            // neutral grey, so the two buttons always show opposite states.
            binding.recipeGridButton.setColorFilter(
                ContextCompat.getColor(
                    inflater.context,
                    R.color.color_primary_50
                )
            )
            binding.recipeLinearButton.setColorFilter(
                ContextCompat.getColor(
                    inflater.context,
                    R.color.color_neutral_grey
                )
            )
            // A new layout manager and adapter replace the old ones each time, so the previous
            // adapter's state is dropped.
            binding.recipeList.layoutManager = GridLayoutManager(context, 2)
            binding.recipeList.adapter = RecipesListAdapter(
                recipes,
                RecipesListAdapter.TypeAdapter.GRID,
                inflater.context,
                itemClick,
                favouriteClick,
            )
        } else {
            binding.recipeLinearButton.setColorFilter(
                ContextCompat.getColor(
                    inflater.context,
                    R.color.color_primary_50
                )
            )
            binding.recipeGridButton.setColorFilter(
                ContextCompat.getColor(
                    inflater.context,
                    R.color.color_neutral_grey
                )
            )
            binding.recipeList.layoutManager = LinearLayoutManager(context)
            binding.recipeList.adapter = RecipesListAdapter(
                recipes,
                RecipesListAdapter.TypeAdapter.LINEAR,
                inflater.context,
                itemClick,
                favouriteClick,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so coming back to this fragment from the back stack loads
        // the data again.
        loadData()
    }

    private fun loadData() {
        // No arguments give null and a missing key gives 0; both reach the else branch, which only
        // logs and loads nothing.
        val extraValue = arguments?.getInt("EXTRA_TYPE_RECIPES", 0)

        when (extraValue) {
            // Recipes by category
            1 -> {
                // Category mode loads the filter rows and also an initial recipe list without a
                // filter; favourites mode loads neither filter row.
                recipesViewModel.loadFilterCategories()
                recipesViewModel.loadRecipes()
            }

            // Favourite recipes
            2 -> {
                recipesViewModel.loadFavouritesRecipes()
            }

            else -> {
                kotlin.run { Log.e("RECIPE_LIST_FRAG", "Error fragment arguments") }
            }
        }
    }

    companion object
}
