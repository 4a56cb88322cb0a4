/*
 * Shows a bottom sheet where the user picks A–Z or Z–A order for recipes. The sort goes to the
 * RecipesViewModel owned by the parent fragment, which the recipe list shares. The two radio
 * buttons show the view model's last sort when the view is created. After a row tap they are set
 * by hand.
 */
package com.zensalio.kitchenapp.recipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.zensalio.kitchenapp.databinding.FragmentSortRecipesBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SortRecipesBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentSortRecipesBinding

    /**
     * The view model is scoped to the parent fragment so that the sheet and the recipe list use
     * the same instance. requireParentFragment throws if the sheet is not hosted by a fragment.
     */
    private val recipesViewModel: RecipesViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSortRecipesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sort the view model last received is checked each time the view is created.
        binding.sortAzRadiobutton.isChecked = recipesViewModel.lastSort == RecipesViewModel.Sort.A_Z
        // If lastSort matches neither value, both buttons stay unchecked.
        binding.sortZaRadiobutton.isChecked = recipesViewModel.lastSort == RecipesViewModel.Sort.Z_A
        // The whole row is clickable, not just the radio button. Both buttons are set explicitly
        // so that only the chosen order shows as checked.
        binding.sortAzLayout.setOnClickListener {
            recipesViewModel.sort(RecipesViewModel.Sort.A_Z)
            binding.sortAzRadiobutton.isChecked = true
            binding.sortZaRadiobutton.isChecked = false
        }

        binding.sortZaLayout.setOnClickListener {
            recipesViewModel.sort(RecipesViewModel.Sort.Z_A)
            binding.sortAzRadiobutton.isChecked = false
            binding.sortZaRadiobutton.isChecked = true
        }
    }
}
