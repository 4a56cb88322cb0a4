package com.zensalio.kitchenapp.base.shared.model.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Getter;
import lombok.Setter;

/**
 * This class define a hotspot icon. A hot-spot could
 * have associated one o more than one icon
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "hotspot_icons")
public class HotspotIcon implements Parcelable, Comparable<HotspotIcon> {

    /**
     * The ID of this instance. Marked as generated ID.
     */
    @JsonIgnore
    @DatabaseField(generatedId = true)
    @Getter
    @Setter
    private int id;

    /**
     * The order of this item
     */
    @JsonProperty
    @Getter
    @Setter
    @DatabaseField
    private int order;

    /**
     * The URI where the image of this icon is found.
     */
    @Getter
    @Setter
    @DatabaseField
    private String iconURL;


    /**
     * Hold the image timestamp
     */
    @Getter
    @Setter
    @DatabaseField
    private long timestamp;

    /**
     * The relation to the hotspot
     */
    @JsonIgnore
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    @Getter
    @Setter
    private CookNowHotspot hotspot;

    /**
     * No-argument constructor that ORMLite and Jackson use to create instances.
     */
    public HotspotIcon() {

    }

    /**
     * Only iconURL and timestamp go through a Parcel. id, order and hotspot come back as 0, 0 and
     * null.
     */
    protected HotspotIcon(Parcel in) {
        iconURL = in.readString();
        timestamp = in.readLong();
    }

    /**
     * Must write in the same order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconURL);
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HotspotIcon> CREATOR = new Creator<HotspotIcon>() {
        @Override
        public HotspotIcon createFromParcel(Parcel in) {
            return new HotspotIcon(in);
        }

        @Override
        public HotspotIcon[] newArray(int size) {
            return new HotspotIcon[size];
        }
    };

    /**
     * Sorts by ascending order, with null first. Order 3 against 1 gives 2, so this icon comes
     * after.
     */
    @Override
    public int compareTo(HotspotIcon another) {
        if (another == null) {
            return 1;
        } else {
            return order - another.order;
        }
    }
}
