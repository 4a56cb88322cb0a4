/*
 * One named configuration value, tied to a product and a locale. It is stored as an ORMLite row in
 * configParams, filled from JSON with unknown properties ignored, and can be passed between
 * Android components as a Parcelable.
 */
package com.zensalio.kitchenapp.base.shared.model.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "configParams")
public class ConfigParams implements Parcelable {
	@DatabaseField(generatedId = true)
	public int paramId;
	@DatabaseField
	public String productId;
	@DatabaseField
	public String locale;
	@DatabaseField
	public String name;
	@DatabaseField
	public String value;

	public ConfigParams() {
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them: paramId, productId, locale,
	 * name, value. Changing one side without the other shifts every later field.
	 */
	protected ConfigParams(Parcel in) {
		paramId = in.readInt();
		productId = in.readString();
		locale = in.readString();
		name = in.readString();
		value = in.readString();
	}

	public static final Creator<ConfigParams> CREATOR = new Creator<ConfigParams>() {
		@Override
		public ConfigParams createFromParcel(Parcel in) {
			return new ConfigParams(in);
		}

		@Override
		public ConfigParams[] newArray(int size) {
			return new ConfigParams[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(paramId);
		dest.writeString(productId);
		dest.writeString(locale);
		dest.writeString(name);
		dest.writeString(value);
	}
}
