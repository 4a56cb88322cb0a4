package com.zensalio.multigrill.base.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

/**
 * The choices below one category: the category whose id is in category_id_father.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "subcategory")
public class SubCategory {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * A plain int column, not a foreign field. DBManager filters on this column name.
     */
    @DatabaseField(columnName = "category_id_father")
    private int categoryIdFather;

    /**
     * Values load eagerly, sorted by Category's orderIndex and linked through Category's
     * subCategoryForeign field.
     */
    @ForeignCollectionField(eager = true, foreignFieldName = "subCategoryForeign", orderColumnName = "orderIndex")
    private Collection<Category> values;

    public Collection<Category> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "SubCategory{" +
                "id=" + id +
                ", categoryIdFather=" + categoryIdFather +
                ", values=" + values +
                '}';
    }
}
