package com.zensalio.kitchenapp.base.shared.model.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

/**
 * Recipe category stored in the recipe_category table, read from the sync files by Jackson and
 * passed in a Parcel. Unknown JSON keys are ignored. Recipes are linked to it through
 * RecipeCategoryManyToMany.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "recipe_category")
public class RecipeCategory implements Parcelable {

    /**
     * With useGetSet, ORMLite reads the key through getId(), so the stored id is always
     * categoryId-locale. The join table's recipeCategory_id holds this value.
     */
    @JsonIgnore
    @DatabaseField(id = true, useGetSet = true)
    private String id;

    @JsonProperty("identifier")
    @DatabaseField(uniqueCombo = true)
    private String categoryId;

    @JsonProperty("locale")
    @DatabaseField(uniqueCombo = true)
    private String locale;

    @JsonProperty("title")
    @DatabaseField
    private String title;

    /**
     * One of the texts of R.string.recipe_category_dishes, _ingredients or _specials.
     */
    @JsonProperty("type")
    @DatabaseField
    private String type;

    /**
     * Position of the category among those of its type.
     */
    @JsonProperty("order")
    @DatabaseField
    private int order;

    @JsonProperty("orderBy")
    @DatabaseField
    private String orderBy;

    @JsonProperty("color")
    @DatabaseField
    private String color;

    @JsonProperty("image")
    @DatabaseField
    private String imageUrl;

    @JsonProperty("imageSize")
    @DatabaseField
    private long imageSize;

    @JsonProperty("imageTimeStamp")
    @DatabaseField
    private long imageTimeStamp;

    /**
     * Back-reference that fills Product.recipeCategories through foreignFieldName "product".
     */
    @JsonIgnore
    @DatabaseField(foreign = true)
    private Product product;

    public RecipeCategory() {
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A missing part is rendered as "null", e.g. categoryId "12" and locale "it_IT" give
     * "12-it_IT".
     */
    public String getId() {
        return categoryId + "-" + locale;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getColor() {
        return color;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getImageSize() {
        return imageSize;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * Reads in the order writeToParcel writes. The product is not carried.
     */
    protected RecipeCategory(Parcel in) {
        categoryId = in.readString();
        locale = in.readString();
        title = in.readString();
        type = in.readString();
        order = in.readInt();
        orderBy = in.readString();
        color = in.readString();
        imageUrl = in.readString();
        imageSize = in.readLong();
        imageTimeStamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(locale);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeInt(order);
        dest.writeString(orderBy);
        dest.writeString(color);
        dest.writeString(imageUrl);
        dest.writeLong(imageSize);
        dest.writeLong(imageTimeStamp);
    }

    public static final Creator<RecipeCategory> CREATOR = new Creator<RecipeCategory>() {
        @Override
        public RecipeCategory createFromParcel(Parcel in) {
            return new RecipeCategory(in);
        }

        @Override
        public RecipeCategory[] newArray(int size) {
            return new RecipeCategory[size];
        }
    };

    /**
     * Two categories are equal when they share categoryId and locale, as getId() combines them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecipeCategory that = (RecipeCategory) o;
        return Objects.equals(getId(), that.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(categoryId, locale);
    }
}
