/*
 * Shows one recipe's cooking screen: the title, the preparation and cooking time labels, and a
 * non-scrolling list of steps. Every value comes from a RecipePreparationMainPresenter that
 * onCreateManager builds with this fragment as its view. The view-interface getters read the
 * presenter's recipe through getPresenter. onCreateView must run before onStart, because onStart
 * fills the views through binding. A screen view is tracked on every resume.
 */
package com.zensalio.kitchenapp.recipes.activity.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telterel.app.BaseManager
import com.telterel.base.BaseFragment
import com.zensalio.kitchenapp.base.analytics.Analytics
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager
import com.zensalio.kitchenapp.base.shared.model.bo.RecipePreparationStep
import com.zensalio.kitchenapp.databinding.FragmentRecipePreparationBinding
import com.zensalio.kitchenapp.recipes.adapter.RecipePreparationAdapter
import com.zensalio.kitchenapp.recipes.presenter.RecipePreparationMainPresenter
import com.zensalio.kitchenapp.recipes.view.details.RecipePreparationPageView
import org.solovyev.android.views.llm.LinearLayoutManager

class RecipePreparationFragment : BaseFragment(), RecipePreparationPageView {

    companion object {}

    lateinit var binding: FragmentRecipePreparationBinding
    /**
     * The adapter is a field, so it lives as long as the fragment rather than its view. This is
     * why onDestroyView detaches it.
     */
    private val recipePreparationAdapter = RecipePreparationAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecipePreparationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.trackScreenView(Analytics.Screen.RecipeCooking)
    }

    /**
     * Setup runs on every start, not once. Returning to the screen resets the toolbar, re-attaches
     * the adapter and resubmits the steps.
     */
    override fun onStart() {
        super.onStart()
        setupToolbar()
        setupRecipePreparation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching leaves the fragment-held adapter with no RecyclerView from the destroyed view
        // attached.
        binding.preparationStepsRecyclerview.adapter = null
    }

    override fun onCreateManager(): BaseManager {
        return RecipePreparationMainPresenter(this)
    }

    override fun getNavigationTag(): String {
        return RecipePreparationFragment::class.java.name
    }

    fun getPresenter(): RecipePreparationMainPresenter {
        return getManager<RecipePreparationMainPresenter>()
    }

    private fun setupToolbar() {
        binding.toolbarBackImageview.setOnClickListener {
            // The back arrow hands off to the activity's own back handling.
            requireActivity().onBackPressed()
        }
        // The title comes straight from the presenter. The time labels and steps are read from its
        // recipe object instead.
        binding.toolbarTitleTextview.text = this.getRecipeTitle()
    }

    private fun setupRecipePreparation() {
        binding.preparationValueTextview.text = this.getRecipePreparationTime()
        binding.cookingValueTextview.text = this.getRecipeCookingTime()
        binding.preparationStepsRecyclerview.adapter = this.recipePreparationAdapter
        // canScrollVertically returns false, so the step list never scrolls vertically on its own.
        binding.preparationStepsRecyclerview.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recipePreparationAdapter.submitList(getRecipePreparationSteps())
    }

    override fun getRecipeTitle(): String {
        return getPresenter().getRecipeTitle()
    }

    override fun getRecipePreparationTime(): String {
        return getPresenter().getRecipe().preparationTimeLabel
    }

    override fun getRecipeCookingTime(): String {
        return getPresenter().getRecipe().cookingTimeLabel
    }

    override fun getRecipePreparationSteps(): List<RecipePreparationStep> {
        // toList hands the adapter a List copy of the recipe's steps, whatever collection type
        // preparationSteps is.
        return getPresenter().getRecipe().preparationSteps.toList()
    }

}
