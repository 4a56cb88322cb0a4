/*
 * Shows the user's favourite recipes inside the profile section. The fragment inflates its
 * binding, starts observing the view model's favourites list and then asks the view model to load
 * it. Each emitted list either shows the empty-state image and text, or embeds a
 * RecipeListFragment in the content frame. onViewCreated highlights the profile menu entry, and
 * onResume reports the screen view to analytics.
 */
package com.zensalio.kitchenapp.profile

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
import com.zensalio.kitchenapp.databinding.FragmentFavouriteRecipesBinding
import com.zensalio.kitchenapp.recipes.RecipeListFragment
import com.zensalio.multigrill.prod.R

class FavouritesFragment : BaseFragment() {
    private lateinit var binding: FragmentFavouriteRecipesBinding

    private val viewModel: FavouritesViewModel by viewModels()

    override fun onCreateManager(): BaseManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFavouriteRecipesBinding.inflate(inflater, container, false)

        // The observer is bound to the view's lifecycle, so it is dropped when the view is
        // destroyed and registered again on the next onCreateView.
        viewModel.favouritesRecipes.observe(viewLifecycleOwner) {
            if (it.isEmpty()) {
                binding.favouritesNoDataImg.visibility = View.VISIBLE
                binding.favouritesNoData.visibility = View.VISIBLE
                binding.mainRecipeContentFrame.visibility = View.GONE
            } else {
                // The empty-state views become INVISIBLE here and keep their layout space, while
                // the empty case above collapses the frame with GONE.
                binding.favouritesNoDataImg.visibility = View.INVISIBLE
                binding.favouritesNoData.visibility = View.INVISIBLE
                binding.mainRecipeContentFrame.visibility = View.VISIBLE
                // Show the favourites list inside the content frame
                val fragment = RecipeListFragment().apply {
                    arguments = Bundle().apply {
                        putInt("EXTRA_TYPE_RECIPES", 2)
                    }
                }
                // A new list fragment is loaded into the frame on every non-empty emission, not
                // only the first one.
                NavigationManager.getInstance().loadChildFragment(
                    this, fragment, true, null,
                    R.id.main_recipe_content_frame
                )
            }
        }
        // This runs on every onCreateView, so coming back to this screen reloads the favourites
        // from the database.
        viewModel.loadFavouritesRecipes()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCurrentMenuSelectionHighlighted(
            R.id.profile_imageview, R.id.profile_textview,
            R.id.profile_selected_view, true
        )
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.trackScreenView(Analytics.Screen.Favorites)
    }

    override fun getNavigationTag() = "PROFILE"
}
