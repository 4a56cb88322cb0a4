package com.zensalio.kitchenapp.base.shared.model.bo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

/**
 * Holds info about a cook now hotspot
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "cooknow_hotspots")
public class CookNowHotspot implements Comparable<CookNowHotspot> {
    /**
     * The generated ID of this hot spot
     */
    @JsonIgnore
    @Getter
    @Setter
    @DatabaseField(generatedId = true)
    private int idHotspot;


    /**
     * The description of this hotspot
     */
    @Getter
    @Setter
    @DatabaseField
    private String description;

    /**
     * The order of this item
     */
    @JsonProperty
    @Getter
    @Setter
    @DatabaseField
    private int order;

    /**
     * This cook now hotspot could
     * have more than one icon
     */
    @Getter
    @Setter
    @ForeignCollectionField(eager = true, foreignFieldName =
            "hotspot", orderAscending = true,
            orderColumnName = "order")
    private Collection<HotspotIcon> icons;


    /**
     * Back-reference that fills CookNowDetails.hotspots through foreignFieldName "cookNowDetails".
     * Renaming this field breaks that mapping. It is left out of JSON.
     */
    @JsonIgnore
    @Getter
    @Setter
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private CookNowDetails cookNowDetails;


    /**
     * Sorts by ascending order. Order 2 against 5 gives -3, so 2 comes first. Any instance is
     * greater than null, so nulls sort first.
     */
    @Override
    public int compareTo(CookNowHotspot another) {
        if (another == null) {
            return 1;
        } else {
            return order - another.order;
        }
    }
}
