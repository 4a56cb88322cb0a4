/*
 * Holds a recipe with the ids of its categories, plus its recipe id, locale and a DBManager; only
 * the recipe and the category id list can be read back through getters.
 */
package com.zensalio.kitchenapp.base.network;

import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe;

import java.util.List;

class RecipeCategoryManyToManyId {
	/**
	 * Has no access modifier, so code in this package can read it directly.
	 */
	DBManager tempManager;
	private String recipeId;
	private Recipe recipe;
	private List<String> categoriesId;
	private final String locale;
	

	public RecipeCategoryManyToManyId(DBManager tempManager, String recipeId,
			Recipe recipe, List<String> categoriesId,final String locale) {
		super();
		this.tempManager = tempManager;
		this.recipeId = recipeId;
		this.recipe = recipe;
		this.categoriesId = categoriesId;
		this.locale = locale;
	}

	public Recipe getRecipe() {
		return recipe;
	}

	public List<String> getCategoriesId() {
		return categoriesId;
	}

}
