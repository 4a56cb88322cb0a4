package com.zensalio.kitchenapp.base.shared.model.bo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

/**
 * An attachment of a product, read from the product's "attachments" JSON array. Unknown JSON
 * properties are ignored. A stored attachment is found again by its product and order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "attachment")
public class Attachment {

	/**
	 * Assigned by the database on insert, or copied from the stored row before an update.
	 */
	@JsonIgnore
	@DatabaseField(generatedId = true)
	private int id;

	@JsonProperty("name")
	@DatabaseField
	private String name;

	@JsonProperty("description")
	@DatabaseField
	private String description;

	/**
	 * Position among the product's attachments; Product.attachments is sorted by it.
	 */
	@JsonProperty("order")
	@DatabaseField
	private int order;

	/**
	 * Back-reference that fills Product.attachments through foreignFieldName "product".
	 */
	@JsonIgnore
	@DatabaseField(foreign = true)
	private Product product;

	@JsonProperty("features")
	@ForeignCollectionField(eager = true, foreignFieldName = "attachment")
	private Collection<Feature> features;

	public Attachment() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getOrder() {
		return order;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public Collection<Feature> getFeatures() {
		return features;
	}
}
