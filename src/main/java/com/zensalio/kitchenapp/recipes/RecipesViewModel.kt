/*
 * Keeps the recipe list, the top-level filter entries and the current subcategory entries as
 * LiveData for a recipes screen. Recipes are read from DBManager using the product id from
 * PrefManager and the app locale from LocaleManager. Each recipe gets up to two category titles,
 * drawn from a per-recipe cache held in DBManager. Lists are ordered by title according to
 * lastSort before they are published. Filter entries form a tree with a top "all" entry and three
 * parent groups, and loadRecipes(category) turns a chosen entry into a new recipe list and
 * subcategory row.
 */
package com.zensalio.kitchenapp.recipes

import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.telterel.app.utils.Log
import com.zensalio.kitchenapp.MainApplication
import com.zensalio.kitchenapp.base.db.DBManager
import com.zensalio.kitchenapp.base.shared.model.bo.Product
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe
import com.zensalio.kitchenapp.base.shared.model.bo.RecipeCategory
import com.zensalio.kitchenapp.base.utils.LocaleManager
import com.zensalio.kitchenapp.base.utils.PrefManager
import com.zensalio.multigrill.prod.R

import java.util.function.Function
import java.util.stream.Collectors

class RecipesViewModel : ViewModel() {
    /**
     * Ordering uses String.compareTo on recipeTitle, so it is case-sensitive: "Zucchini" sorts
     * before "apple" under A_Z.
     */
    enum class Sort {
        A_Z,
        Z_A,
    }

    val recipes = MutableLiveData<List<Recipe>>()
    val filterCategory: MutableLiveData<List<FilterCategory>> = MutableLiveData<List<FilterCategory>>()
    val filterSubCategory: MutableLiveData<List<FilterCategory>> = MutableLiveData<List<FilterCategory>>()
    /**
     * Both localized strings are read once at construction. They are compared with
     * RecipeCategory.type so that only dish and ingredient categories become recipe labels.
     */
    private val dishes: String = MainApplication.getInstance().getString(R.string.recipe_category_dishes);
    private val ingredients: String = MainApplication.getInstance().getString(R.string.recipe_category_ingredients);

    /**
     * Only sort(Sort) changes this value. Every load passes through the private sort, so a chosen
     * order survives later reloads and filter changes.
     */
    var lastSort: Sort = Sort.A_Z
        private set

    companion object {
        private const val TAG: String = "RecipeViewModel"
    }

    fun loadRandomRecipes() {
        val locale = LocaleManager.getInstance().load()
        val pref = PrefManager.getInstance().load()
        val productId = pref.productId
        val appLocale = locale.appLocale
        // Asks for two random recipes. The result is published unsorted and without categories,
        // and it may be null because the query result is nullable.
        val filteredRecipies: List<Recipe>? = DBManager.getInstance().getRandomFirstNRecipes(productId, appLocale, 2L, null)
        recipes.value = filteredRecipies
    }

    fun loadRecipes() {
        val locale = LocaleManager.getInstance().load()
        val pref = PrefManager.getInstance().load()
        val productId = pref.productId
        val appLocale = locale.appLocale
        val filteredRecipies: List<Recipe> = DBManager.getInstance().getAllRecipes(productId, appLocale, true)
        // Categories are attached before setValue, so observers never see recipes without labels.
        loadRecipesCategories(filteredRecipies)
        recipes.setValue(sort(filteredRecipies))
    }

    /**
     * For each recipe, a non-empty cached title list is reused; a missing or empty entry triggers
     * a new query. The full filtered list is cached, but only the first two titles are kept. For
     * example, dish "Soups", ingredient "Beef" and special "Grill" give the cache [Soups, Beef]. A
     * failure shows a toast and empties that recipe's categories, and the loop goes on to the next
     * recipe.
     */
    private fun loadRecipesCategories(recipeList: List<Recipe>) {
        for (recipe in recipeList) {
            try {
                val cat = DBManager.getInstance().recipeCategoryTitles.get(recipe.id)
                if (cat != null && !cat.isEmpty())
                    recipe.categories = cat.take(2)
                else {
                    val categories: List<String> = DBManager.getInstance().getReciepCategoryByRecipeId(recipe.id).stream().filter { c -> dishes == c.type || ingredients == c.type }.map<String>(Function<RecipeCategory, String> { it.title }).collect(Collectors.toList<String>())
                    DBManager.getInstance().recipeCategoryTitles.put(recipe.id, categories)
                    recipe.categories = categories.take(2)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(MainApplication.getInstance(), e.message, Toast.LENGTH_SHORT).show()
                recipe.categories = emptyList()
            }
        }
    }

    fun loadFavouritesRecipes() {
        val locale = LocaleManager.getInstance().load()
        val pref = PrefManager.getInstance().load()
        val productId = pref.productId
        val appLocale = locale.appLocale
        val filteredRecipies: List<Recipe> = DBManager.getInstance().getAllFavoritesRecipes(productId, appLocale, true)
        // Same labelling steps as loadRecipesCategories, applied to the favourites list.
        for (recipe in filteredRecipies) {
            try {
                val cat = DBManager.getInstance().recipeCategoryTitles.get(recipe.id)
                if (cat != null && !cat.isEmpty())
                    recipe.categories = cat.take(2)
                else {
                    val categories: List<String> = DBManager.getInstance().getReciepCategoryByRecipeId(recipe.id).stream().filter { c -> dishes == c.type || ingredients == c.type }.map<String>(Function<RecipeCategory, String> { it.title }).collect(Collectors.toList<String>())
                    DBManager.getInstance().recipeCategoryTitles.put(recipe.id, categories)
                    recipe.categories = categories.take(2)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(MainApplication.getInstance(), e.message, Toast.LENGTH_SHORT).show()
                recipe.categories = emptyList()
            }
        }
        recipes.setValue(sort(filteredRecipies))
    }

    fun saveToFavorite(recipe: Recipe, isFavourite: Boolean) {
        try {
            // The flag is changed on the shared Recipe object before persisting, so the displayed
            // item already shows the new state.
            recipe.isFavorite = isFavourite
            DBManager.getInstance().persistRecipe(recipe)
        } catch (e: Exception) {
            Log.e(TAG, e)
            // The unsaved flag is undone, and the current list re-emitted so observers redraw.
            recipe.isFavorite = !isFavourite
            recipes.postValue(recipes.value)
        }
    }


    /**
     * Uses setValue, so it must run on the main thread. It re-sorts whatever list is currently
     * published.
     */
    fun sort(sort: Sort) {
        lastSort = sort
        recipes.value = sort(recipes.value)
    }

    private fun sort(list: List<Recipe>?): List<Recipe> {
        // A null list becomes empty. sortedWith returns a new list and leaves the input unchanged.
        return if (list == null) emptyList()
        else if (Sort.A_Z == lastSort) list.sortedWith { lhs, rhs -> lhs.recipeTitle.compareTo(rhs.recipeTitle) }
        else list.sortedWith { lhs, rhs -> rhs.recipeTitle.compareTo(lhs.recipeTitle) }
    }

    fun loadRecipes(category: FilterCategory) {
        val typeID = category.typeID
        // "-1" is the top-level "all" entry, "-2" the "all" entry inside a category
        if (typeID == "-1") {
            filterSubCategory.value = emptyList()
            loadRecipes()
        } else if (typeID == "-2") {
            loadRecipes()
        } else if (category.children.isEmpty()) {
            val filteredRecipies: List<Recipe> = DBManager.getInstance().getRecipesLists(category.typeID)
            loadRecipesCategories(filteredRecipies)
            recipes.setValue(sort(filteredRecipies))
        } else {
            filterSubCategory.value = category.children
            loadRecipes()
        }
    }

    /**
     * Each parent's typeID is a localized category type string, and populateCategories uses it for
     * the DB lookup. If anything throws, the stack trace is printed and filterCategory keeps its
     * previous value.
     */
    fun loadFilterCategories() {

        val context = MainApplication.getInstance()
        val pref = PrefManager.getInstance().load()
        val locale: LocaleManager = LocaleManager.getInstance().load()
        try {
            val product: Product = DBManager.getInstance().getProductById(pref.productCategoryId, pref.productId, locale.appLocale)
            val productCategory = DBManager.getInstance().getProductCategoryById(pref.productCategoryId, locale.appLocale)
            val allItem = FilterCategory("-1", context.getString(R.string.recipes_filter_all), ArrayList<FilterCategory>())
            // This single "-2" instance is shared by all three parents as their first child.
            val allInCategoryItem = FilterCategory("-2", context.getString(R.string.recipes_filter_all), ArrayList<FilterCategory>())

            val dishes = FilterCategory(context.getString(R.string.recipe_category_dishes), context.getString(R.string.recipes_filter_courses), ArrayList<FilterCategory>())
            populateCategories(product, dishes, allInCategoryItem)

            val ingredients = FilterCategory(context.getString(R.string.recipe_category_ingredients), context.getString(R.string.recipes_filter_category), ArrayList<FilterCategory>())
            populateCategories(product, ingredients, allInCategoryItem)

            val specials = FilterCategory(context.getString(R.string.recipe_category_specials), context.getString(R.string.recipes_filter_special), ArrayList<FilterCategory>())
            populateCategories(product, specials, allInCategoryItem)

            // postValue is used here, unlike the recipe loaders, so the update reaches observers
            // asynchronously.
            filterCategory.postValue(listOf(allItem, dishes, ingredients, specials))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun populateCategories(product: Product, parent: FilterCategory, allInCategoryItem: FilterCategory) {
        val recipeCategoriesByType: MutableList<RecipeCategory> = DBManager.getInstance().getRecipeCategoriesByType(product, parent.typeID)
        // The "all in category" entry is inserted at index 0, and subcategories follow in the
        // order the DB returns them.
        parent.children.add(0, allInCategoryItem)
        for (cat in recipeCategoriesByType) {
            val subCategoryItem: FilterCategory = FilterCategory(cat.id, cat.getTitle(), ArrayList<FilterCategory>())
            parent.children.add(subCategoryItem)
        }
    }
}
