/*
 * Sends app usage events to Firebase Analytics, each with a shared set of parameters and a local
 * timestamp. initTracker must run first: it gets the Firebase instance and records the device id
 * and device type, which initUserProperties then publishes as user properties. Screen views write
 * into the shared commonParams map, so later events carry the current page name, its category and
 * a referrer. Each track method builds a small map and hands it to sendLogEvent, which layers it
 * over the shared parameters through the private EventParams builder and logs it.
 */
package com.zensalio.kitchenapp.base.analytics

import android.content.Context
import android.os.Bundle
import android.provider.Settings

import androidx.core.os.bundleOf

import com.zensalio.kitchenapp.base.db.DBManager
import com.zensalio.kitchenapp.base.utils.DeviceManager
import com.zensalio.kitchenapp.base.utils.LocaleManager
import com.zensalio.kitchenapp.base.utils.PrefManager
import com.google.firebase.analytics.FirebaseAnalytics

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object AnalyticsManager {
    /**
     * Added to every event. Keys are only overwritten, never removed, so a screen without a
     * category keeps the previous screen's page_category.
     */
    internal val commonParams: MutableMap<String, String> = mutableMapOf()

    /**
     * Null until initTracker runs; only trackScreenView and the user-property methods check it
     * before use.
     */
    private var sAnalytics: FirebaseAnalytics? = null

    private var deviceUniqueId: String? = null

    private var deviceType: Analytics.DeviceType? = null

    /**
     * Must be called before any track method. It sets the instance, the secure ANDROID_ID used as
     * "cid", and Tablet or Mobile from DeviceManager.
     */
    fun initTracker(context: Context) {
        //init
        sAnalytics = FirebaseAnalytics.getInstance(context)

        //cid
        deviceUniqueId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        //device
        deviceType =
            if (DeviceManager.isTablet(context)) Analytics.DeviceType.Tablet else Analytics.DeviceType.Mobile
    }

    /**
     * Does nothing if initTracker has not run. "appliance" is set only when a product title can be
     * resolved.
     */
    fun initUserProperties() {
        sAnalytics?.run {
            setUserProperty("operating_system", "android")
            setUserProperty("device", deviceType?.key)
            setUserProperty("cid", deviceUniqueId)
            getProductName()?.let { sAnalytics?.setUserProperty("appliance", it) }
        }
    }

    /**
     * Refreshes only the "appliance" property from the stored product. It is skipped when the
     * title lookup yields null or the tracker is uninitialised.
     */
    fun updateUserProperties() {
        getProductName()?.let { sAnalytics?.setUserProperty("appliance", it)  }
    }

    /**
     * Runs the block only after initialisation; otherwise it calls a hook that does nothing, so
     * the event is dropped silently.
     */
    private fun handleNotInitialized(function: () -> Unit) {
        if (sAnalytics != null) {
            function()
        } else {
            onFirebaseAnalyticsNotInitialized()
        }
    }

    /**
     * Looks up the saved product category and id in the saved app locale. A missing product or any
     * exception gives null, and callers then skip the property.
     */
    private fun getProductName(): String? {
        val currentProduct: PrefManager = PrefManager.getInstance().load()
        val currentLocale: LocaleManager = LocaleManager.getInstance().load()

        return try {
            DBManager.getInstance().getProductById(currentProduct.productCategoryId, currentProduct.productId, currentLocale.appLocale)?.title
        } catch (e: Exception) {
            null
        }
    }

    private fun getDefaultEventBundleBuilder(): EventParams.Builder {
        // the "Z" pattern letter needs a zone offset, so the time is zoned first
        val zonedDateTime = LocalDateTime.now().atZone(ZoneId.systemDefault())
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        val dateTimeString = zonedDateTime.format(formatter)


        // Common parameters go in first, then timestamp, so an event map passed later in
        // sendLogEvent can override either key.
        return EventParams.Builder()
            .addParams(commonParams)
            .addStringParam("timestamp", dateTimeString)
    }

    /**
     * The event's own params are merged last and win on key clashes. addParams drops entries with
     * empty keys or values.
     */
    internal fun sendLogEvent(eventName: String, eventParams: Map<String, String>) {
        val eventDataBundle = getDefaultEventBundleBuilder()
            .addParams(eventParams)
            .buildBundle()
        // The !! makes initTracker a precondition: calling any track method except trackScreenView
        // before it throws NullPointerException.
        sAnalytics!!.logEvent(eventName, eventDataBundle)
    }

    /**
     * The page_view event carries only common parameters. The referrer is written after sending,
     * so viewing A then B sends B's page_view with page_referrer A.
     */
    fun trackScreenView(screen: Analytics.Screen) {
        handleNotInitialized {
            commonParams["page_name"] = screen.key
            if (screen.category != null) {
                commonParams["page_category"] = screen.category!!
            }

            sendLogEvent("page_view", emptyMap())

            // Until the next screen view, other events also carry this screen as page_referrer.
            commonParams["page_referrer"] = screen.key
        }
    }

    fun trackLanguageSelection(languageCode: String) {
        // For example, "EN" is sent as "en".
        val eventParams = mapOf("selected_language" to languageCode.lowercase())
        sendLogEvent("language_selection", eventParams)
    }

    fun trackApplianceSelection(applianceCode: String) {
        val eventParams = mapOf("appliance" to applianceCode)
        sendLogEvent("appliance_selection", eventParams)
    }

    /**
     * A null level is left out; if both are null, the event carries only the common parameters and
     * timestamp.
     */
    fun trackFilters(lv1: Analytics.FirstLevelCategory?, lv2: String?) {
        val eventParams: MutableMap<String, String> = mutableMapOf()
        lv1?.let { eventParams["filter_lv1"] = it.key }
        lv2?.let { eventParams["filter_lv2"] = it }

        sendLogEvent("filters", eventParams)
    }

    fun trackClickMenuFooter(entrySelected: Analytics.MenuEntry) {
        val eventParams = mapOf("footer_menu" to entrySelected.key)
        sendLogEvent("click_menu_footer", eventParams)
    }

    fun trackDownload(fileType: Analytics.FileType, applianceCode: String) {
        val eventParams = mapOf("file_type" to fileType.key, "appliance" to applianceCode)
        sendLogEvent("download", eventParams)
    }

    fun trackFaq(applianceCode: String) {
        val eventParams = mapOf("appliance" to applianceCode)
        sendLogEvent("faq", eventParams)
    }

    fun trackModify(applianceCode: String) {
        val eventParams = mapOf("appliance" to applianceCode)
        sendLogEvent("modify", eventParams)
    }

    fun trackFoodSelection(position: Int) {
        val eventParams = mapOf("food_selection" to position.toString())
        sendLogEvent("food_selection", eventParams)
    }

    fun trackFoodTypeSelection(foodTypeImage: String) {
        val eventParams = mapOf("food_type" to foodTypeImage)
        sendLogEvent("food_type_selection", eventParams)
    }

    fun trackStartTimer(position: Int) {
        // For example, position 2 becomes "timer_2"; stop_timer and check use the same form.
        val eventParams = mapOf("timer" to "timer_$position")
        sendLogEvent("start_timer", eventParams)
    }

    fun trackStopTimer(position: Int) {
        val eventParams = mapOf("timer" to "timer_$position")
        sendLogEvent("stop_timer", eventParams)
    }

    fun trackStartCooking(languageCode: String, applianceCode: String) {
        val eventParams = mapOf(
            "selected_language" to languageCode.lowercase(),
            "appliance" to applianceCode
        )
        sendLogEvent("start_cooking", eventParams)
    }

    fun trackCheck(position: Int) {
        val eventParams = mapOf("timer" to "timer_$position")
        sendLogEvent("check", eventParams)
    }

    fun trackAddToFavourite(recipeName: String, recipeId: String) {
        val eventParams = mapOf("recipe" to recipeName, "recipe_id" to recipeId)
        sendLogEvent("add_to_favourites", eventParams)
    }

    fun trackRemoveFromFavourite(recipeName: String, recipeId: String) {
        val eventParams = mapOf("recipe" to recipeName, "recipe_id" to recipeId)
        sendLogEvent("remove_from_favourites", eventParams)
    }

    fun trackShare(recipeName: String, recipeId: String) {
        val eventParams = mapOf("recipe" to recipeName, "recipe_id" to recipeId)
        sendLogEvent("share", eventParams)
    }

    fun trackPrepareNow(recipeName: String, recipeId: String) {
        val eventParams = mapOf("recipe" to recipeName, "recipe_id" to recipeId)
        sendLogEvent("prepare_now", eventParams)
    }

    fun trackShowRecipe(recipeName: String, recipeId: String) {
        val eventParams = mapOf("recipe" to recipeName, "recipe_id" to recipeId)
        sendLogEvent("show_recipe", eventParams)
    }

    fun trackCooking(
        foodTypeImage: String,
        thickness: String,
        numberOfPieces: String,
        doneness: String,
        applianceCode: String,
    ) {
        val eventParams =
            mapOf(
                "food_type" to foodTypeImage,
                "thickness" to thickness,
                "number_of_pieces" to numberOfPieces,
                "doneness" to doneness,
                "appliance" to applianceCode
            )
        sendLogEvent("cooking", eventParams)
    }

    private fun onFirebaseAnalyticsNotInitialized() {
        //do nothing
    }

    /**
     * Holds the merged map. A null map yields a null Bundle.
     */
    private class EventParams private constructor(private val params: Map<String, String>?) {

        fun buildBundle(): Bundle? {
            // Each entry becomes a String extra keyed by its parameter name.
            return params?.toList()?.toTypedArray()?.let { pairs ->
                bundleOf(*pairs)
            }
        }

        /**
         * Every add call mutates the same map and returns this, so calls chain and later values
         * replace earlier ones.
         */
        data class Builder(private val params: MutableMap<String, String> = mutableMapOf()) {

            fun addStringParam(name: String, value: String): Builder {
                this.params[name] = value
                return this
            }

            /**
             * Entries whose key or value is empty are skipped and never clear an existing key, so
             * an empty event value leaves a common value in place.
             */
            fun addParams(params: Map<String, String>): Builder {
                val validParams = params.filter {
                    it.key.isNotEmpty() && it.value.isNotEmpty()
                }

                validParams.forEach {
                    this.params[it.key] = it.value
                }

                return this
            }

            fun build(): EventParams = EventParams(this.params)
            fun buildBundle(): Bundle? = build().buildBundle()
        }
    }
}
