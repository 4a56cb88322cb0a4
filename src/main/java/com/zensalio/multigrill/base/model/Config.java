package com.zensalio.multigrill.base.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One product and locale pair. Its categories point at it through Category.CONFIG_ID.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "config")
public class Config {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * DBManager filters on the column names product and locale, so keep the two in step.
     */
    @DatabaseField
    private String product;

    @DatabaseField
    private String locale;

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Config{" +
                "id=" + id +
                ", product='" + product + '\'' +
                ", locale='" + locale + '\'' +
                '}';
    }
}
