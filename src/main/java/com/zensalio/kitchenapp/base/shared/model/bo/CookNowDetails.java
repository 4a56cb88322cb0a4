package com.zensalio.kitchenapp.base.shared.model.bo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

/**
 * This class hold the details of a cooknow product
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "cooknow_details")
public class CookNowDetails {

	/**
	 * The ID of this instance. Marked as generated ID.
	 */
	@Getter
	@Setter
	@DatabaseField(generatedId = true)
	private int id;


	/**
	 * The URI where the image of the hot spots is found.
	 */
	@Getter
	@Setter
	@DatabaseField
	private String imageURL;


	/**
	 * Hold the image timestamp for cooknow page
	 */
	@Getter
	@Setter
	@DatabaseField
	private long imageTimeStamp;

	/**
	 * The size of the image, if is the case to be
	 * downloading
	 */
	@Getter
	@Setter
	@DatabaseField
	private long imageSize;


	/**
	 * The relation to the product field
	 */
	@JsonIgnore
	@Getter
	@Setter
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Product product;

	/**
	 * The collection of hotspots
	 */
	@Getter
	@Setter
	@ForeignCollectionField(eager = true, maxEagerLevel = 10, foreignFieldName =
			"cookNowDetails",
			orderAscending = true, orderColumnName = "order")
	private Collection<CookNowHotspot> hotspots;
}
