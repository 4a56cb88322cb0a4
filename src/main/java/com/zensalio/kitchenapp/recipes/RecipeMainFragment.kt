/*
 * Hosts the recipe screen by loading a RecipeListFragment, given the integer argument
 * EXTRA_TYPE_RECIPES set to 1, into main_recipe_content_frame through NavigationManager. Once the
 * view exists, it highlights the recipes entry of the menu. Each resume reports a Recipes screen
 * view to analytics.
 */
package com.zensalio.kitchenapp.recipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.telterel.app.BaseManager
import com.telterel.base.BaseFragment
import com.telterel.utils.ui.NavigationManager
import com.zensalio.kitchenapp.base.analytics.Analytics
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager
import com.zensalio.kitchenapp.databinding.FragmentRecipesMainBinding
import com.zensalio.multigrill.prod.R

/**
 * This fragment hosts the recipe list as a child RecipeListFragment.
 * */
class RecipeMainFragment: BaseFragment(){

    private lateinit var binding: FragmentRecipesMainBinding
    private val recipeListViewModel: RecipesViewModel by viewModels()

    override fun getNavigationTag(): String {
        return "RecipeMainFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without a parent and held in a lateinit field, so it must not be
        // read before onCreateView has run.
        binding = FragmentRecipesMainBinding.inflate(inflater)
        val args = Bundle().apply {
            putInt("EXTRA_TYPE_RECIPES", 1)
        }
        // The child is loaded inside onCreateView, so each time this view is rebuilt a new list
        // fragment instance is loaded into the frame.
        NavigationManager.getInstance().loadChildFragment(this, RecipeListFragment().apply { arguments = args }, true, null, R.id.main_recipe_content_frame)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCurrentMenuSelectionHighlighted(R.id.recipes_imageview, R.id.recipes_textview, R.id.recipes_selected_view, true)
    }

    override fun onCreateManager(): BaseManager? {
        return null
    }

    override fun onResume() {
        super.onResume()
        // Tracking sits in onResume rather than onCreateView, so coming back to this screen from
        // another one is counted again.
        AnalyticsManager.trackScreenView(Analytics.Screen.Recipes)
    }
}
