package com.zensalio.kitchenapp.base.shared.model.bo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

/**
 * One ingredient of a recipe, read from the recipe's "Ingredient" JSON array. Without
 * foreignAutoCreate, the referenced recipe is not inserted when an ingredient is saved; only its id
 * is stored.
 */
@DatabaseTable(tableName = "recipe_ingredient")
public class RecipeIngredient {

    @DatabaseField
    private String label;

    @DatabaseField
    private String quantity;

    /**
     * Assigned by the database on insert, so it is 0 until the ingredient has been saved.
     */
    @JsonIgnore
    @DatabaseField(generatedId = true)
    private int id;

    @JsonIgnore
    @DatabaseField(foreign = true)
    private Recipe recipe;

    public RecipeIngredient() {
    }

    public String getLabel() {
        return label;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    /**
     * Compares id together with label and quantity, like RecipePreparationStep: saved ingredients
     * with different ids are never equal, so Recipe's duplicate filter drops only repeats of the
     * same row.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecipeIngredient that = (RecipeIngredient) o;
        return id == that.id &&
                Objects.equals(label, that.label) &&
                Objects.equals(quantity, that.quantity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, label, quantity);
    }
}
