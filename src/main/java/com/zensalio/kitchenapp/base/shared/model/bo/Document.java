package com.zensalio.kitchenapp.base.shared.model.bo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A document of a product, read from the product's "documents" JSON array. Unknown JSON
 * properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "document")
public class Document {

	/**
	 * Assigned by the database on insert, or copied from the stored row before an update.
	 */
	@JsonIgnore
	@DatabaseField(generatedId = true)
	private int id;

	@JsonProperty("title")
	@DatabaseField
	private String title;

	/**
	 * Position among the product's documents; Product.documents is sorted by it.
	 */
	@JsonProperty("order")
	@DatabaseField
	private int order;

	/**
	 * Back-reference that fills Product.documents through foreignFieldName "product".
	 */
	@JsonIgnore
	@DatabaseField(foreign = true)
	private Product product;

	public Document() {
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

	public int getOrder() {
		return order;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}
