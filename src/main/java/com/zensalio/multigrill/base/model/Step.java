/*
 * Maps one timed step to the step table and to JSON, ignoring unknown JSON fields, and lets it
 * travel in an Intent or Bundle as a Parcelable. CREATOR rebuilds a step through the parcel
 * constructor from what writeToParcel wrote, so a step read back from a parcel has a null
 * configuration.
 */
package com.zensalio.multigrill.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One timed step of a configuration. The duration is in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "step")
public class Step implements Parcelable {

    /**
     * Android finds this field by name to rebuild steps from a parcel; newArray gives an array of
     * nulls of the given size.
     */
    public static final Creator<Step> CREATOR = new Creator<Step>() {
        @Override
        public Step createFromParcel(Parcel in) {
            return new Step(in);
        }

        @Override
        public Step[] newArray(int size) {
            return new Step[size];
        }
    };

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String description;

    /**
     * Seconds: 150 is shown as 2:30 on the summary screen and adds 150 to the total there.
     */
    @DatabaseField
    private int duration;

    @DatabaseField
    private int orderIndex;

    /**
     * Stored as an id only. Configuration's steps collection is linked through this field name.
     */
    @DatabaseField(foreign = true)
    private Configuration configuration;

    /**
     * No-argument constructor, which ORMLite and Jackson use to create an instance before filling
     * its fields.
     */
    public Step() {
    }

    /**
     * Read order must match writeToParcel. The configuration is not parcelled.
     */
    protected Step(Parcel in) {
        id = in.readInt();
        description = in.readString();
        duration = in.readInt();
        orderIndex = in.readInt();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDuration() {
        return duration;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, description, duration, orderIndex; a null description is written as null
        // and reads back as null.
        dest.writeInt(id);
        dest.writeString(description);
        dest.writeInt(duration);
        dest.writeInt(orderIndex);
    }

    @Override
    public String toString() {
        return "Step{" +
                "id=" + id +
                ", description='" + description + '\'' +
                ", duration=" + duration +
                ", orderIndex=" + orderIndex +
                '}';
    }
}
