/*
 * ORMLite entity for the category table; Jackson ignores unknown JSON properties when reading it.
 * Each row links to its Config through the plain config_id column that DBManager filters on. It
 * also links to a Configuration and to a parent SubCategory through foreign columns. The
 * subcategory field is not persisted and is filled only when DBManager loads the full tree.
 * Equality and hashing use title, image and orderIndex, not id.
 */
package com.zensalio.multigrill.base.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "category")
public class Category
{

    /**
     * Used both as this column's name and in DBManager's filter, so one rename changes both.
     */
    public static final String CONFIG_ID = "config_id";

    /**
     * Assigned by the database on insert; stays 0 on an unsaved instance.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String image;

    /**
     * Without auto-refresh, ORMLite fills only the referenced id; the SubCategory's other fields
     * stay unset unless it is refreshed.
     */
    @DatabaseField(foreign = true)
    private SubCategory subCategoryForeign;

    @DatabaseField
    private int orderIndex;

    /**
     * Auto-refresh loads the whole Configuration with every Category read, and that in turn loads
     * its steps eagerly, so each category costs extra queries. Because foreignAutoCreate is false,
     * saving a Category does not insert its Configuration.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = false)
    private Configuration configuration;

    /**
     * Has no DatabaseField annotation, so it is never stored; DBManager sets it while building the
     * tree.
     */
    private SubCategory subcategory;

    /**
     * Stored as a plain int rather than a foreign object, so DBManager filters on it without a
     * join.
     */
    @DatabaseField(columnName = CONFIG_ID)
    private int configId;

    public Category() {
    }

    public Category(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public SubCategory getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(SubCategory subcategory) {
        this.subcategory = subcategory;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public SubCategory getSubCategoryForeign() {
        return subCategoryForeign;
    }

    public void setSubCategoryForeign(SubCategory subCategoryForeign) {
        this.subCategoryForeign = subCategoryForeign;
    }

    @Override
    public String toString() {
        return "Category{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", orderIndex=" + orderIndex +
                ", configuration=" + configuration +
                ", subcategory=" + subcategory +
                ", configId=" + configId +
                '}';
    }

    /**
     * Two rows with different ids but the same title, image and orderIndex count as equal, so they
     * collapse into one entry in a HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Category category = (Category) o;

        if (orderIndex != category.orderIndex) return false;
        if (!title.equals(category.title)) return false;
        return image != null ? image.equals(category.image) : category.image == null;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, folding them with the multiplier 31 so equal
        // objects hash alike.
        int result = title.hashCode();
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + orderIndex;
        return result;
    }
}
