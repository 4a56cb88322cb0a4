/*
 * Holds typed references to the root ConstraintLayout of the recipe-list layout and to its list
 * controls: category and subcategory RecyclerViews, the recipe list, the count label, the grid,
 * linear and sort buttons, and two plain divider views. inflate builds the tree and hands the root
 * to bind, which resolves all nine IDs in order and throws on the first one missing. A returned
 * binding therefore has every field non-null.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.zensalio.multigrill.prod.R;

public final class FragmentRecipesListNewBinding {
  /**
   * Root of the inflated tree, reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView recipeCount;

  @NonNull
  public final ImageView recipeGridButton;

  @NonNull
  public final ImageView recipeLinearButton;

  @NonNull
  public final RecyclerView recipeList;

  @NonNull
  public final View recipeSeparator;

  @NonNull
  public final ImageView recipeSortButton;

  @NonNull
  public final RecyclerView recipesCategoriesRecyclerview;

  @NonNull
  public final RecyclerView recipesSubcategoriesRecyclerview;

  /**
   * The constructor is private, so instances come only from bind, once every lookup has succeeded.
   */
  private FragmentRecipesListNewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView recipeCount, @NonNull ImageView recipeGridButton,
      @NonNull ImageView recipeLinearButton, @NonNull RecyclerView recipeList,
      @NonNull View recipeSeparator, @NonNull ImageView recipeSortButton,
      @NonNull RecyclerView recipesCategoriesRecyclerview,
      @NonNull RecyclerView recipesSubcategoriesRecyclerview) {
    this.rootView = rootView;
    this.divider = divider;
    this.recipeCount = recipeCount;
    this.recipeGridButton = recipeGridButton;
    this.recipeLinearButton = recipeLinearButton;
    this.recipeList = recipeList;
    this.recipeSeparator = recipeSeparator;
    this.recipeSortButton = recipeSortButton;
    this.recipesCategoriesRecyclerview = recipesCategoriesRecyclerview;
    this.recipesSubcategoriesRecyclerview = recipesSubcategoriesRecyclerview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipesListNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the inflater has no container to build the root's
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipesListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off in the inflater and done manually below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_recipes_list_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipesListNewBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the ID that was not found.
    int id;
    // Each null result breaks to the throw after this block. Reaching the return means all nine
    // views exist.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recipe_count;
      TextView recipeCount = ViewBindings.findChildViewById(rootView, id);
      if (recipeCount == null) {
        break missingId;
      }

      id = R.id.recipe_grid_button;
      ImageView recipeGridButton = ViewBindings.findChildViewById(rootView, id);
      if (recipeGridButton == null) {
        break missingId;
      }

      id = R.id.recipe_linear_button;
      ImageView recipeLinearButton = ViewBindings.findChildViewById(rootView, id);
      if (recipeLinearButton == null) {
        break missingId;
      }

      id = R.id.recipe_list;
      // A view with this ID but not a RecyclerView throws ClassCastException on assignment instead
      // of reaching the missing-view path.
      RecyclerView recipeList = ViewBindings.findChildViewById(rootView, id);
      if (recipeList == null) {
        break missingId;
      }

      id = R.id.recipe_separator;
      View recipeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (recipeSeparator == null) {
        break missingId;
      }

      id = R.id.recipe_sort_button;
      ImageView recipeSortButton = ViewBindings.findChildViewById(rootView, id);
      if (recipeSortButton == null) {
        break missingId;
      }

      id = R.id.recipes_categories_recyclerview;
      RecyclerView recipesCategoriesRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recipesCategoriesRecyclerview == null) {
        break missingId;
      }

      id = R.id.recipes_subcategories_recyclerview;
      RecyclerView recipesSubcategoriesRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recipesSubcategoriesRecyclerview == null) {
        break missingId;
      }

      // Requires the root of the layout to be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new FragmentRecipesListNewBinding((ConstraintLayout) rootView, divider, recipeCount,
          recipeGridButton, recipeLinearButton, recipeList, recipeSeparator, recipeSortButton,
          recipesCategoriesRecyclerview, recipesSubcategoriesRecyclerview);
    }
    // Turns the numeric ID into a package:type/entry name, for example one ending in
    // id/recipe_sort_button, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
