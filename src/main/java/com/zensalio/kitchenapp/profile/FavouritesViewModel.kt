/*
 * Holds the favourites list for the favourites screen and fills it by querying the database for
 * the stored product and the app locale.
 */
package com.zensalio.kitchenapp.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zensalio.kitchenapp.base.db.DBManager
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe
import com.zensalio.kitchenapp.base.utils.LocaleManager
import com.zensalio.kitchenapp.base.utils.PrefManager

class FavouritesViewModel : ViewModel() {
    val favouritesRecipes = MutableLiveData<List<Recipe>>()

    fun loadFavouritesRecipes() {
        // Both managers reload before their values are read. The query and setValue run on the
        // calling thread, which must be the main thread.
        PrefManager.getInstance().load()
        LocaleManager.getInstance().load()
        val productId = PrefManager.getInstance().productId
        val locale = LocaleManager.getInstance().appLocale
        val all = DBManager.getInstance().getAllFavoritesRecipes(productId, locale, true)
        favouritesRecipes.value = all
    }
}
