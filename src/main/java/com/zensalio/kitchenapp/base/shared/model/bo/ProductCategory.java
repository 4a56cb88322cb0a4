package com.zensalio.kitchenapp.base.shared.model.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * Product category stored in the product_category table and parsed from JSON. Unknown JSON
 * properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "product_category")
public class ProductCategory implements Parcelable, Comparable<ProductCategory> {
	/**
	 * The database id is concatenated fields categoryId and locale eg: 1000-ro_RO
	 */
	@JsonIgnore
	@DatabaseField(id = true, useGetSet = true)
	private String id;

	@JsonProperty("identifier")
	@DatabaseField(uniqueCombo = true)
	private String categoryId;

	@JsonProperty("locale")
	@DatabaseField(uniqueCombo = true)
	private String locale;

	@JsonProperty("title")
	@DatabaseField
	private String title;

	/**
	 * The URI where the image is found, relative to the attachments base URL.
	 */
	@JsonProperty("image")
	@DatabaseField
	private String image;

	@JsonProperty("imageSize")
	@DatabaseField
	private long imageSize;

	@JsonProperty("imageTimeStamp")
	@DatabaseField
	private long imageTimeStamp;

	/**
	 * Not stored in the database and not in the category JSON: the products come from their own
	 * request, one per category.
	 */
	@JsonIgnore
	private List<Product> products;

	public ProductCategory() {
	}

	/**
	 * The stored value is not used by getId. With useGetSet, ORMLite reads the key through getId,
	 * so the key always comes from categoryId and locale.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return categoryId + "-" + locale;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public long getImageSize() {
		return imageSize;
	}

	public List<Product> getProducts() {
		return products;
	}

	/**
	 * Also sets this category on each product, which gives the product its categoryId.
	 */
	public void setProducts(List<Product> products) {
		this.products = products;
		if (products != null) {
			for (Product product : products) {
				product.setCategory(this);
			}
		}
	}

	/**
	 * The read order must match writeToParcel. Each product goes through its own Parcelable.
	 */
	protected ProductCategory(Parcel in) {
		categoryId = in.readString();
		locale = in.readString();
		title = in.readString();
		image = in.readString();
		imageSize = in.readLong();
		imageTimeStamp = in.readLong();
		products = in.createTypedArrayList(Product.CREATOR);
	}

	public static final Parcelable.Creator<ProductCategory> CREATOR = new Parcelable.Creator<ProductCategory>() {
		@Override
		public ProductCategory createFromParcel(Parcel in) {
			return new ProductCategory(in);
		}

		@Override
		public ProductCategory[] newArray(int size) {
			return new ProductCategory[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(categoryId);
		dest.writeString(locale);
		dest.writeString(title);
		dest.writeString(image);
		dest.writeLong(imageSize);
		dest.writeLong(imageTimeStamp);
		dest.writeTypedList(products);
	}

	/**
	 * Compares titles ignoring case, like Product. If either title or the other category is null,
	 * the two count as equal (0).
	 */
	@Override
	public int compareTo(ProductCategory another) {
		if (title != null && another != null && another.title != null)
			return title.compareToIgnoreCase(another.title);
		else return 0;
	}
}
