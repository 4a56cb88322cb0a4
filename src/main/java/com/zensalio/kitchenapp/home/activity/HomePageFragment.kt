/*
 * The home screen: it inflates its layout, routes header taps to menu selections, shows a
 * horizontal list of recommended recipes from RecipesViewModel, and on each resume redraws the
 * appliance image and category list from HomePagePresenter. The lifecycle order matters:
 * onCreateView sets binding, onViewCreated builds itemDecoration and the recipe list, and onResume
 * then uses both. A recipe opened from the list uses request code 15, and onActivityResult checks
 * that code to decide whether to reload recommendations. Tapping a category sends its id to the
 * configuration wizard through MainActivity.
 */
package com.zensalio.kitchenapp.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telterel.app.BaseManager
import com.telterel.base.BaseFragment
import com.telterel.utils.ui.ItemViewClickedListener
import com.zensalio.kitchenapp.MainApplication
import com.zensalio.kitchenapp.base.analytics.Analytics
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager
import com.zensalio.kitchenapp.base.shared.adapter.CookingAdapter
import com.zensalio.kitchenapp.base.shared.adapter.decorator.CookingItemDecoration
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe
import com.zensalio.kitchenapp.databinding.FragmentHomePageBinding
import com.zensalio.kitchenapp.home.presenter.HomePagePresenter
import com.zensalio.kitchenapp.home.view.HomePageView
import com.zensalio.kitchenapp.recipes.RecipesListAdapter
import com.zensalio.kitchenapp.recipes.RecipesViewModel
import com.zensalio.multigrill.base.model.Category
import com.zensalio.multigrill.prod.R
import com.zensalio.multigrill.recipes.activity.RecipeActivity
import kotlin.collections.emptyList

/**
 * Acting as ItemViewClickedListener lets setupCategories pass this fragment to CookingAdapter, so
 * category taps arrive in onItemClicked.
 */
class HomePageFragment : BaseFragment(), HomePageView, ItemViewClickedListener<Category> {
    private lateinit var binding: FragmentHomePageBinding
    /**
     * Built in onViewCreated and read in setupCategories, which runs from onResume; onResume comes
     * after onViewCreated, so it is set by then.
     */
    private lateinit var itemDecoration: CookingItemDecoration

    /**
     * Scoped to this fragment through viewModels(), so loaded recipes outlive the view and
     * configuration changes.
     */
    private val recipesViewModel: RecipesViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomePageBinding.inflate(inflater, container, false)

        // Both appliance views pass the same menu index, so a tap on the text or the image acts
        // alike.
        binding.applianceTextview.setOnClickListener { mainActivity.selectMenuItem(4, null) }
        binding.applianceImageview.setOnClickListener { mainActivity.selectMenuItem(4, null) }
        binding.cookingTextview.setOnClickListener { mainActivity.selectMenuItem(2, null) }
        binding.recentRecipesTextview.setOnClickListener { mainActivity.selectMenuItem(3, null) }

        return binding.root
    }

    /**
     * Code 15 must match the one passed in setupRecommendedRecipes; any other code or result is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reload the recommendations when returning from a recipe screen with result 200
        if (requestCode == 15 && resultCode == 200) {
            recipesViewModel.loadRandomRecipes()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created once per view, so the remove-then-add in setupCategories always handles this
        // same instance.
        itemDecoration = CookingItemDecoration(
                requireContext(),
                R.dimen.cooking_linear_item_horizontal_padding,
                R.dimen.cooking_grid_item_vertical_padding,
                0
        )

        setupRecommendedRecipes()
    }

    override fun onResume() {
        super.onResume()

        AnalyticsManager.trackScreenView(Analytics.Screen.Home)

        // Must run before setupCategories, which reads the categories this call prepares.
        homePagePresenter.initConfigurationCategoriesList()
        setupAppliance()
        setupCategories()

        setCurrentMenuSelectionHighlighted(R.id.home_imageview, R.id.home_textview, R.id.home_selected_view, true, view)
    }

    override fun getNavigationTag(): String {
        return HomePageFragment::class.java.name
    }

    /**
     * Looked up through getManager on every access instead of being cached in a field.
     */
    private val homePagePresenter: HomePagePresenter
        get() = getManager<HomePagePresenter>()

    override fun onCreateManager(): BaseManager {
        return HomePagePresenter(this)
    }

    private fun setupAppliance() {
        // A null URL skips loading and leaves the current image; otherwise the path is appended to
        // the base attachments URL.
        homePagePresenter.getCurrentProductImageUrl()?.let { applianceImageUrl ->
            MainApplication.getInstance().picasso.load(getString(R.string.base_attachments_url) + applianceImageUrl).into(binding.applianceImageview)
        }
    }

    private fun setupCategories() {
        val categories = homePagePresenter.configurationCategories
        // A null or empty list counts as 0, so the recycler and any adapter it already has stay
        // unchanged.
        val categoriesSize = categories?.size ?: 0
        if (categoriesSize > 0) {
            binding.cookingRecyclerview.setHasFixedSize(true)
            binding.cookingRecyclerview.adapter = CookingAdapter.newInstance(categories, this, 0)
            // Removing first means repeated onResume calls don't stack the same padding
            // decoration.
            binding.cookingRecyclerview.removeItemDecoration(itemDecoration)
            binding.cookingRecyclerview.addItemDecoration(itemDecoration)
            binding.cookingRecyclerview.itemAnimator = DefaultItemAnimator()
        }
    }

    /**
     * Forces every child to one fixed width and height in pixels, whatever the item layout asks
     * for.
     */
    class PeekingLinearLayoutManager(context: Context?, private val widthFixed: Int, private val heightFixed: Int, orientation: Int = VERTICAL, reverseLayout: Boolean = false) : LinearLayoutManager(context, orientation, reverseLayout) {

        private val ratio: Float = 0.7f

        /**
         * All three generate paths end in fixedSizeLayoutParams, so default, converted and
         * inflated params all get the fixed size.
         */
        override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
            return fixedSizeLayoutParams(super.generateDefaultLayoutParams())
        }

        override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
            return fixedSizeLayoutParams(super.generateLayoutParams(lp))
        }

        override fun generateLayoutParams(context: Context, attrs: AttributeSet): RecyclerView.LayoutParams {
            return fixedSizeLayoutParams(super.generateLayoutParams(context, attrs))
        }

        /**
         * Changes the params passed in and returns that same object.
         */
        private fun fixedSizeLayoutParams(lp: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
            lp.width = widthFixed
            lp.height = heightFixed
            return lp
        }
    }

    private fun setupRecommendedRecipes() {
        val clickListener = object : RecipesListAdapter.OnClickItem {
            override fun onClickItem(recipe: Recipe) {
                startActivityForResult(Intent(context, RecipeActivity::class.java).apply {
                    putExtra("RECIPE", recipe)
                }, 15)
            }
        }

        val favouriteListener = object : RecipesListAdapter.OnFavouriteClick {
            override fun onClickItem(recipe: Recipe, isFavourite: Boolean) {
                homePagePresenter.saveToFavorite(recipe, isFavourite)
            }
        }

        // Converts dp to pixels, e.g. at density 2.0, 200 dp gives 400 px and 246 dp gives 492 px;
        // toInt drops any fraction.
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, resources.displayMetrics).toInt()
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 246f, resources.displayMetrics).toInt()
        // The cast relies on the adapter being set below; LiveData only delivers once the
        // view lifecycle reaches STARTED, after onViewCreated has finished.
        recipesViewModel.recipes.observe(viewLifecycleOwner) {
            (binding.recentRecipesRecyclerview.adapter as RecipesListAdapter).updateData(it)
        }
        // The horizontal orientation reaches LinearLayoutManager through the constructor's
        // orientation parameter.
        binding.recentRecipesRecyclerview.layoutManager = PeekingLinearLayoutManager(context, width, height, LinearLayoutManager.HORIZONTAL)
        // Starts empty; the observer above fills it through updateData when recipes arrive.
        binding.recentRecipesRecyclerview.adapter = RecipesListAdapter(emptyList(), RecipesListAdapter.TypeAdapter.HOME, requireContext(), clickListener, favouriteListener)

        // Loads once per view creation; onActivityResult can ask for a reload later.
        recipesViewModel.loadRandomRecipes()
    }

    /**
     * The position is ignored; only the category id goes to the wizard, under the key "ex_cty_id",
     * and the cast requires the host to be MainActivity.
     */
    override fun onItemClicked(position: Int, item: Category) {
        val args = Bundle().apply {
            putInt("ex_cty_id", item.id)
        }
        (mainActivity as com.zensalio.multigrill.main.MainActivity).goToConfigurationWizard(args)
    }

}
