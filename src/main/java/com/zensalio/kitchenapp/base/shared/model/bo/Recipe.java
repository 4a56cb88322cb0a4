/*
 * Models one recipe three ways at once: as an ORMLite row in the recipe table, as a Jackson-mapped
 * JSON object keyed by the @JsonProperty names, and as an Android Parcelable. A second constructor
 * builds a recipe from parallel column-name and value arrays and parses the numeric columns with
 * getValueFromString. The stored primary key is not the id field but the composite that getId
 * derives from recipeId, productId and locale, and equals relies on the same composite.
 * Preparation steps and ingredients are loaded through DBManager on first access, cached, and
 * stripped of repeats by filterOutDoubledElements. Only part of the state crosses a Parcel, so
 * unparceled recipes reload their steps and ingredients from the database.
 */
package com.zensalio.kitchenapp.base.shared.model.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.zensalio.kitchenapp.base.db.DBManager;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "recipe")
public class Recipe implements Parcelable {

    /**
     * With useGetSet, ORMLite writes this column through getId and reads it back through setId.
     * The stored key is therefore the composite of recipeId, productId and locale, and this
     * field's own value is never returned.
     */
    @JsonIgnore
    @DatabaseField(id = true, useGetSet = true)
    private String id;

    /**
     * Together with locale and productId this forms a unique combination in the table, so the same
     * identifier may appear once per locale and product.
     */
    @DatabaseField(uniqueCombo = true)
    @JsonProperty(value = "identifier")
    private String recipeId; /*Recipe id*/
    @DatabaseField
    public String zensalioRecipeId; /*Recipe id*/

    @DatabaseField(uniqueCombo = true)
    private String locale;

    @DatabaseField(uniqueCombo = true)
    private String productId;

    /**
     * This is not a column: it is filled only from JSON and parcels. Because writeToParcel sends
     * null as an empty list, an unparceled recipe has an empty list rather than null.
     */
    private List<String> categories;

    /**
     * Excluded from JSON. foreignAutoCreate lets ORMLite insert a product that has no id when the
     * recipe is created, and foreignAutoRefresh loads the product whenever a recipe is queried.
     */
    @JsonIgnore
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Product product;

    @DatabaseField
    @JsonProperty(value = "title")
    public String recipeTitle;

    @DatabaseField
    @JsonProperty(value = "NumberOfPerson")
    private String recipePeople;

    @DatabaseField
    @JsonProperty(value = "Notes")
    private String notes;

    @DatabaseField
    @JsonProperty(value = "Description")
    private String description;

    @DatabaseField
    @JsonProperty(value = "Image")
    private String imageUrl;

    @DatabaseField
    @JsonProperty(value = "ImageThumb")
    private String imageThumbUrl;

    @DatabaseField
    @JsonProperty(value = "PreparationTime")
    private String preparationTimeLabel;

    @DatabaseField
    @JsonProperty(value = "CookingTime")
    private String cookingTimeLabel;

    @DatabaseField
    @JsonProperty(value = "Video")
    private String videoUrl;

    @DatabaseField
    @JsonProperty(value = "ShareLink")
    private String shareUrl;

    @DatabaseField
    @JsonProperty(value = "TotalTime")
    private String totalTimeLabel;

    @DatabaseField
    @JsonProperty(value = "Nationality")
    private String nationality;

    @DatabaseField
    @JsonProperty(value = "Calories")
    private String caloriesLabel;

    /**
     * Kept only locally: JSON ignores it, but it is stored in the database and in parcels.
     */
    @DatabaseField
    @JsonIgnore
    private boolean favorite;

    /**
     * The four image size and timestamp fields are not written to parcels, so they read as 0 after
     * unparceling.
     */
    @DatabaseField
    @JsonProperty(value = "ImageThumbSize")
    private long imageThumbSize;

    @DatabaseField
    @JsonProperty(value = "ImageTimeStamp")
    private long imageTimeStamp;

    @DatabaseField
    @JsonProperty(value = "ImageSize")
    private long imageSize;

    @DatabaseField
    @JsonProperty(value = "ImageThumbTimeStamp")
    private long imageThumbTimeStamp;

    /**
     * Holds the join-table rows whose recipe field points to this recipe; ORMLite fills it on
     * query, never from JSON.
     */
    @JsonIgnore
    @ForeignCollectionField(foreignFieldName = "recipe")
    private ForeignCollection<RecipeCategoryManyToMany> recipeCategories;

    /**
     * Not a column: it is set from JSON or, when null, fetched and cached by getPreparationSteps.
     */
    @JsonProperty(value = "PreparationStep")
    private Collection<RecipePreparationStep> preparationSteps;

    @JsonProperty(value = "Ingredient")
    private Collection<RecipeIngredient> ingredients;

    public Recipe() {
    }

    /**
     * Builds a recipe from a raw row given as parallel arrays, where values[i] belongs to
     * columns[i], so values must be at least as long as columns. Unknown column names are ignored
     * and absent columns leave defaults. For example, columns {"recipeId","favorite"} with values
     * {"12","1"} give recipeId "12" and favorite true.
     */
    public Recipe(String[] columns, String[] values) {
        for (int i = 0; i < columns.length; i++) {
            String column = columns[i];
            switch (column) {
                // Stored in the id field, which getId ignores.
                case "id":
                    this.id = values[i];
                    break;
                case "recipeId":
                    this.recipeId = values[i];
                    break;
                case "locale":
                    this.locale = values[i];
                    break;
                case "productId":
                    this.productId = values[i];
                    break;
                case "recipeTitle":
                    this.recipeTitle = values[i];
                    break;
                case "zensalioRecipeId":
                    this.zensalioRecipeId = values[i];
                    break;
                case "recipePeople":
                    this.recipePeople = values[i];
                    break;
                case "notes":
                    this.notes = values[i];
                    break;
                case "description":
                    this.description = values[i];
                    break;
                case "imageUrl":
                    this.imageUrl = values[i];
                    break;
                case "imageThumbUrl":
                    this.imageThumbUrl = values[i];
                    break;
                // Numeric columns go through getValueFromString, so empty or malformed text
                // becomes 0 instead of throwing.
                case "imageThumbSize":
                    this.imageThumbSize = getValueFromString(values[i]);
                    break;
                case "imageThumbTimeStamp":
                    this.imageThumbTimeStamp = getValueFromString(values[i]);
                    break;
                case "imageTimeStamp":
                    this.imageTimeStamp = getValueFromString(values[i]);
                    break;
                case "imageSize":
                    this.imageSize = getValueFromString(values[i]);
                    break;
                case "cookingTimeLabel":
                    this.cookingTimeLabel = values[i];
                    break;
                case "preparationTimeLabel":
                    this.preparationTimeLabel = values[i];
                    break;
                case "videoUrl":
                    this.videoUrl = values[i];
                    break;
                case "shareUrl":
                    this.shareUrl = values[i];
                    break;
                case "totalTimeLabel":
                    this.totalTimeLabel = values[i];
                    break;
                case "nationality":
                    this.nationality = values[i];
                    break;
                case "caloriesLabel":
                    this.caloriesLabel = values[i];
                    break;
                case "favorite":
                    // Null or empty text gives false, and any text that parses to 1, such as "1"
                    // or "01", gives true. Non-numeric text makes Integer.valueOf throw
                    // NumberFormatException out of the constructor.
                    favorite = !TextUtils.isEmpty(values[i]) && Integer.valueOf(values[i]) == 1;
                    break;
            }

        }
    }

    /**
     * Parses a long and returns 0 for null or empty input, and also, after logging, for text that
     * is not a number: "1024" gives 1024, "12kb" gives 0.
     */
    private long getValueFromString(String value) {
        long result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.valueOf(value);
            } catch (NumberFormatException e) {
                Log.e(Recipe.class.getSimpleName(), "getValueFromString: ", e);
            }
        }
        return result;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Joins the three unique-combo fields with hyphens: recipeId "12", productId "P7" and locale
     * "fr" give "12-P7-fr". A null part appears as the text "null".
     */
    public String getId() {
        return this.recipeId + "-" + productId + "-" + this.locale;
    }

    public ForeignCollection<RecipeCategoryManyToMany> getRecipeCategories() {
        return recipeCategories;
    }

    /**
     * Returns a new list that keeps the first occurrence of each element by equals, in the
     * original order. It runs in quadratic time because contains scans the result for every
     * element.
     */
    private <T> Collection<T> filterOutDoubledElements(Collection<T> collection) {
        Collection<T> result = new ArrayList<>();
        for (T element : collection) {
            if (!result.contains(element)) {
                result.add(element);
            }
        }

        return result;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getZensalioRecipeId() {
        return zensalioRecipeId;
    }

    public void setZensalioRecipeId(String zensalioRecipeId) {
        this.zensalioRecipeId = zensalioRecipeId;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getRecipeTitle() {
        return recipeTitle;
    }


    /**
     * Lowercases the whole title in the default locale, then uppercases the first character, so
     * "PASTA BAKE" becomes "Pasta bake". An empty title is returned as is and null returns null.
     */
    public String getRecipeTitleCapitalized() {
        if (this.recipeTitle != null) {
            if (recipeTitle.isEmpty()) {
                return recipeTitle;
            }
            String capitalizedTitle = recipeTitle.toLowerCase();
            return capitalizedTitle.substring(0, 1).toUpperCase() + capitalizedTitle.substring(1);
        }
        return null;
    }

    public void setRecipeTitle(String recipeTitle) {
        this.recipeTitle = recipeTitle;
    }

    public String getRecipePeople() {
        return recipePeople;
    }

    public void setRecipePeople(String recipePeople) {
        this.recipePeople = recipePeople;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Queries the database only while the field is null. The result is cached, even an empty list
     * after a failure, so later calls do not query again unless setPreparationSteps(null) resets
     * it.
     */
    public Collection<RecipePreparationStep> getPreparationSteps() {
        if (preparationSteps == null) {
            preparationSteps = getPreparationStepsFromDB();
        }
        return preparationSteps;
    }

    /**
     * On SQLException this prints the trace and returns an empty list rather than null, so callers
     * can iterate without a check.
     */
    private Collection<RecipePreparationStep> getPreparationStepsFromDB() {
        try {
            return filterOutDoubledElements(DBManager.getInstance().getPreparationStepFromRecipe(this));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void setPreparationSteps(Collection<RecipePreparationStep> preparationSteps) {
        this.preparationSteps = preparationSteps;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public long getImageSize() {
        return imageSize;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    public long getImageTimeStamp() {
        return imageTimeStamp;
    }

    public void setImageTimeStamp(long imageTimeStamp) {
        this.imageTimeStamp = imageTimeStamp;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public long getImageThumbSize() {
        return imageThumbSize;
    }

    public void setImageThumbSize(long imageThumbSize) {
        this.imageThumbSize = imageThumbSize;
    }

    public long getImageThumbTimeStamp() {
        return imageThumbTimeStamp;
    }

    public void setImageThumbTimeStamp(long imageThumbTimeStamp) {
        this.imageThumbTimeStamp = imageThumbTimeStamp;
    }

    public String getPreparationTimeLabel() {
        return preparationTimeLabel;
    }

    public void setPreparationTimeLabel(String preparationTimeLabel) {
        this.preparationTimeLabel = preparationTimeLabel;
    }

    public String getCookingTimeLabel() {
        return cookingTimeLabel;
    }

    public void setCookingTimeLabel(String cookingTimeLabel) {
        this.cookingTimeLabel = cookingTimeLabel;
    }

    public Collection<RecipeIngredient> getIngredients() {
        if (ingredients == null) {
            ingredients = getIngredientsFromDB();
        }
        return ingredients;
    }

    /**
     * Also catches OutOfMemoryError from a large result, logging it and falling back to an empty
     * list.
     */
    private Collection<RecipeIngredient> getIngredientsFromDB() {
        try {
            return filterOutDoubledElements(DBManager.getInstance().getIngredientsFromRecipe(this));
        } catch (SQLException | OutOfMemoryError e) {
            Log.e(getClass().getSimpleName(), "getIngredientsFromDB: ", e);
        }
        return new ArrayList<>();
    }

    public void setIngredients(Collection<RecipeIngredient> ingredients) {
        this.ingredients = ingredients;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTotalTimeLabel() {
        return totalTimeLabel;
    }

    public void setTotalTimeLabel(String totalTimeLabel) {
        this.totalTimeLabel = totalTimeLabel;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getCaloriesLabel() {
        return caloriesLabel;
    }

    public void setCaloriesLabel(String caloriesLabel) {
        this.caloriesLabel = caloriesLabel;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to one must be
     * mirrored in the other, or every later field is read from the wrong position.
     */
    protected Recipe(Parcel in) {
        id = in.readString();
        recipeId = in.readString();
        zensalioRecipeId = in.readString();
        locale = in.readString();
        productId = in.readString();
        // readStringList fills an existing list, so one is created first.
        categories = new ArrayList<>();
        in.readStringList(categories);
        product = in.readParcelable(Product.class.getClassLoader());
        recipeTitle = in.readString();
        recipePeople = in.readString();
        notes = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        imageThumbUrl = in.readString();
        preparationTimeLabel = in.readString();
        cookingTimeLabel = in.readString();
        videoUrl = in.readString();
        shareUrl = in.readString();
        totalTimeLabel = in.readString();
        nationality = in.readString();
        caloriesLabel = in.readString();
        // The flag travels as an int, 1 for true and 0 for false.
        favorite = in.readInt() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(recipeId);
        dest.writeString(zensalioRecipeId);
        dest.writeString(locale);
        dest.writeString(productId);
        // Null categories are written as an empty list because the reader expects a list to fill.
        if (categories != null) {
            dest.writeStringList(categories);
        } else {
            dest.writeStringList(new ArrayList<>());
        }
        dest.writeParcelable(product, flags);
        dest.writeString(recipeTitle);
        dest.writeString(recipePeople);
        dest.writeString(notes);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(imageThumbUrl);
        dest.writeString(preparationTimeLabel);
        dest.writeString(cookingTimeLabel);
        dest.writeString(videoUrl);
        dest.writeString(shareUrl);
        dest.writeString(totalTimeLabel);
        dest.writeString(nationality);
        dest.writeString(caloriesLabel);
        dest.writeInt(favorite ? 1 : 0);

    }

    @Override
    public String toString() {
        // Returns only the nationality with one space on each side, for example " Italian ", or "
        // null " when unset.
        return " " + nationality + " ";
    }

    /**
     * Used by Android to recreate recipes, and arrays of them, from a Parcel.
     */
    public static final Creator<Recipe> CREATOR = new Creator<Recipe>() {
        @Override
        public Recipe createFromParcel(Parcel in) {
            return new Recipe(in);
        }

        @Override
        public Recipe[] newArray(int size) {
            return new Recipe[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Recipe recipe = (Recipe) o;
        // Two recipes are equal when their composite ids match, regardless of title, favorite or
        // any other content.
        return Objects.equals(getId(), recipe.getId());
    }

    @Override
    public int hashCode() {
        // Hashes the three fields that getId joins.
        return Objects.hash(recipeId, locale, productId);
    }
}
