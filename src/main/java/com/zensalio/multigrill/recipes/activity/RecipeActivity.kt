/*
 * Shows the details of a recipe passed in the launching intent. On creation it reads the
 * parcelable stored under "RECIPE", puts it under "AR" in a new argument bundle for
 * RecipeDetailFragment, and asks NavigationManager to place that fragment in the layout's
 * content_frame container.
 */
package com.zensalio.multigrill.recipes.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.telterel.utils.ui.NavigationManager
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe
import com.zensalio.kitchenapp.recipes.activity.details.RecipeDetailFragment
import com.zensalio.multigrill.prod.R

class RecipeActivity : AppCompatActivity(R.layout.activity_recipe) {

    //region INIT
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadRecipeDetail()
    }

    private fun loadRecipeDetail() {
        // If the intent has no extras or no "RECIPE" entry, recipe is null and the fragment still
        // receives a bundle holding null under "AR".
        val recipe: Recipe? = intent.extras?.getParcelable("RECIPE")
        val params = Bundle().apply {
            putParcelable("AR", recipe)
        }

        val fragment: Fragment = RecipeDetailFragment().apply {
            arguments = params
        }

        // The container id must exist in activity_recipe, which the constructor sets as this
        // activity's layout.
        NavigationManager.getInstance().loadFragment(
            this,
            fragment,
            false,
            R.id.content_frame
        )
    }

    //endregion

    companion object
}
