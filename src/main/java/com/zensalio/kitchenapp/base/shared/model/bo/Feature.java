package com.zensalio.kitchenapp.base.shared.model.bo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A feature of an attachment, read from the attachment's "features" JSON array. Unknown JSON
 * properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "feature")
public class Feature {

	/**
	 * Assigned by the database on insert.
	 */
	@JsonIgnore
	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * Back-reference that fills Attachment.features through foreignFieldName "attachment".
	 */
	@JsonIgnore
	@DatabaseField(foreign = true)
	private Attachment attachment;

	public Feature() {
	}

	public Attachment getAttachment() {
		return attachment;
	}

	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}
}
