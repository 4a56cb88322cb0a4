/*
 * Shows the category of the finished cooking with its title and optional image, and ends the
 * configurator activity from its button or from back. It reads the category and the cooking
 * choices from the ConfiguratorPresenter singleton through the done-page contract, and sends one
 * cooking event to AnalyticsManager together with the appliance name that getApplianceCode looks
 * up from the stored product and locale.
 */
package com.zensalio.multigrill.configurator

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.telterel.navigation.screen.ScreenComponent
import com.zensalio.kitchenapp.base.analytics.Analytics
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager
import com.zensalio.kitchenapp.base.db.DBManager
import com.zensalio.kitchenapp.base.utils.LocaleManager
import com.zensalio.kitchenapp.base.utils.PrefManager
import com.zensalio.multigrill.base.Utils
import com.zensalio.multigrill.prod.R

/**
 * Last configurator screen, shown when the timer has finished. Back and the button close the
 * configurator.
 */
class DonePageFragment : Fragment(), ScreenComponent {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_configurator_done, container, false)
        val userActionsListener: DonePageContract.UserActionsListener = ConfiguratorPresenter.getInstance()

        // Title and image come from the category the presenter holds for this cooking.
        val category = userActionsListener.category
        rootView.findViewById<TextView>(R.id.done_category_title).text = category.title
        if (!TextUtils.isEmpty(category.image)) {
            rootView.findViewById<ImageView>(R.id.done_category_image)
                    .setImageResource(Utils.getDrawableIdentifierByName(category.image, requireContext()))
        }
        // finish ends the whole activity, so the configurator screens behind this one close with
        // it rather than being popped one by one.
        rootView.findViewById<Button>(R.id.submit).setOnClickListener { requireActivity().finish() }

        // Tracked once per cooking, not again when the view is rebuilt after a restore.
        if (savedInstanceState == null) {
            AnalyticsManager.trackCooking(userActionsListener.foodType, userActionsListener.thickness,
                    userActionsListener.numberOfPieces, userActionsListener.doneness, getApplianceCode())
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Counted on each resume, unlike the cooking event, which is sent only on a fresh
        // creation.
        AnalyticsManager.trackScreenView(Analytics.Screen.CookingEnjoy)
    }

    /**
     * The appliance is named by the product title, as in the other tracked actions; empty when the
     * product cannot be read.
     */
    private fun getApplianceCode(): String {
        // The product category and product ids come from stored preferences, loaded on each call.
        val prefManager = PrefManager.getInstance().load()
        return try {
            // A missing product or title gives the empty string, and so does any exception thrown
            // while reading, so a failing lookup does not stop the tracking call.
            DBManager.getInstance().getProductById(prefManager.productCategoryId, prefManager.productId,
                    LocaleManager.getInstance().load().appLocale)?.title ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns true after finishing, reporting back as handled here.
     */
    override fun checkOnBackPressed(): Boolean {
        requireActivity().finish()
        return true
    }

    override fun onBackPressed() {
    }

    override fun updateUI(vararg params: Any?) {
    }
}
