/*
 * ORMLite entity for the configuration table: a position, upper and lower type and temperature
 * stored as text, a whatToDo text and a probe text. Its steps are loaded eagerly from the Step
 * table through Step's configuration foreign field and ordered by orderIndex. That load happens
 * whenever a Configuration is read, including every Category read, because Category auto-refreshes
 * this foreign object. DbHelper.onUpgrade adds the probe column to files below version 20 that
 * lack it.
 */
package com.zensalio.multigrill.base.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "configuration")
public class Configuration {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int position;

    @DatabaseField
    private String upperType;

    @DatabaseField
    private String lowerType;

    /**
     * Temperatures are kept as String, so no numeric parsing or range check happens in this class.
     */
    @DatabaseField
    private String upperTemp;

    @DatabaseField
    private String lowerTemp;

    @DatabaseField
    private String whatToDo;

    /**
     * A nullable TEXT column; on older files it exists only after DbHelper.onUpgrade has added it.
     */
    @DatabaseField
    private String probe;

    /**
     * Eager loading fetches every Step whose configuration column holds this id as soon as the
     * Configuration loads, sorted by Step's orderIndex. foreignFieldName has to match the field
     * name declared in Step.
     */
    @ForeignCollectionField(eager = true, foreignFieldName = "configuration", orderColumnName = "orderIndex")
    private Collection<Step> steps;

    /**
     * A plain int category_id column, not a foreign object; nothing in this class keeps it
     * consistent with the categories that reference this row.
     */
    @DatabaseField(columnName = "category_id")
    private int categoryId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUpperType() {
        return upperType;
    }

    public void setUpperType(String upperType) {
        this.upperType = upperType;
    }

    public String getLowerType() {
        return lowerType;
    }

    public void setLowerType(String lowerType) {
        this.lowerType = lowerType;
    }

    public String getUpperTemp() {
        return upperTemp;
    }

    public void setUpperTemp(String upperTemp) {
        this.upperTemp = upperTemp;
    }

    public String getLowerTemp() {
        return lowerTemp;
    }

    public void setLowerTemp(String lowerTemp) {
        this.lowerTemp = lowerTemp;
    }

    public Collection<Step> getSteps() {
        return steps;
    }

    public void setSteps(Collection<Step> steps) {
        this.steps = steps;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String toString() {
        // Includes steps, so every loaded Step is printed; Category.toString embeds this output
        // too.
        return "Configuration{" +
                "id=" + id +
                ", position=" + position +
                ", upperType='" + upperType + '\'' +
                ", lowerType='" + lowerType + '\'' +
                ", upperTemp=" + upperTemp +
                ", lowerTemp=" + lowerTemp +
                ", whatToDo=" + whatToDo +
                ", probe=" + probe +
                ", steps=" + steps +
                ", categoryId=" + categoryId +
                '}';
    }

    public String getWhatToDo() {
        return whatToDo;
    }

    public void setWhatToDo(String whatToDo) {
        this.whatToDo = whatToDo;
    }

    public String getProbe() {
        return probe;
    }

    public void setProbe(String probe) {
        this.probe = probe;
    }
}
