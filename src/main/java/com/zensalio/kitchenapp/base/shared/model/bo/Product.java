/*
 * A product as read from JSON and stored in the ORMLite product table. It holds localized texts,
 * media and document URLs with their sizes and timestamps, and child collections of recipes,
 * attachments and documents, plus cook-now details. getId builds the stored primary key from
 * categoryId, productId and locale, and setCategory keeps categoryId matched to the linked
 * category. Because it extends BaseResponse, a failed request can return a Product that carries a
 * throwable. Products compare by title for sorting.
 */
package com.zensalio.kitchenapp.base.shared.model.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.base.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "product")
public class Product extends BaseResponse implements Comparable<Product> {
	/**
	 * The database id is concatenated fields categoryId productId and locale eg:
	 * 1000-802-ro_RO
	 */
	@JsonIgnore
	@DatabaseField(id = true, useGetSet = true)
	private String id;
	@DatabaseField
	private String title;
	/**
	 * This is never read from JSON; it is set through setCategory or setCategoryId. Together with
	 * productId and locale it forms a unique combination in the table.
	 */
	@JsonIgnore
	@DatabaseField(uniqueCombo = true)
	private String categoryId;


	/**
	 * This is not a database column; only categoryId is persisted, so after loading from the
	 * database this stays null until it is set again.
	 */
	private ProductCategory category;

	@JsonProperty("identifier")
	@DatabaseField(uniqueCombo = true)
	private String productId;
	/**
	 * Locale completes the unique combination, so products that share a category and product id
	 * differ only by locale.
	 */
	@DatabaseField(uniqueCombo = true)
	private String locale;
	/**
	 * The URI where the high resolution image is found. The name of the field is "image"
	 */
	@JsonProperty("image")
	@DatabaseField
	private String imageUrl;

	/**
	 * The size of the image, if the case of downloading
	 */
	@JsonProperty("imageSize")
	@DatabaseField
	private long imageSize;

	@JsonProperty("imageTimeStamp")
	@DatabaseField
	private long imageTimeStamp;


	/**
	 * The URI where the thumbnail of the product is found.
	 */
	@JsonProperty("imageThumb")
	@DatabaseField
	private String imageThumbUrl;

	@JsonProperty("imageThumbSize")
	@DatabaseField
	private long imageThumbSize;

	@JsonProperty("imageThumbTimeStamp")
	@DatabaseField
	private long imageThumbTimeStamp;

	/**
	 * The URI where the video is found. The name of the field is "Video"
	 */
	@JsonProperty("Video")
	@DatabaseField
	private String videoUrl;


	/**
	 * A description text
	 */
	@JsonProperty("Description")
	@DatabaseField
	private String description;

	/**
	 * The type of the product
	 */
	@JsonProperty("Type")
	@DatabaseField
	private String type;

	/**
	 * The URL to the tech datas
	 */
	@JsonProperty("TechinicalData")
	@DatabaseField
	private String techicalDataUrl;

	/**
	 * The URL to the manual
	 */
	@JsonProperty("Manual")
	@DatabaseField
	private String manualUrl;

	/**
	 * The manual has a timestamp but no size field, unlike the image, thumbnail and warranty.
	 */
	@JsonProperty("ManualTimeStamp")
	@DatabaseField
	private long manualTimeStamp;

	/**
	 * The URL to the warranty
	 */
	@JsonProperty("Warranty")
	@DatabaseField
	private String warrantyUrl;


	@JsonProperty("WarrantySize")
	@DatabaseField
	private long warrantySize;

	@JsonProperty("WarrantyTimeStamp")
	@DatabaseField
	private long warrantyTimeStamp;


	/**
	 * Loaded lazily: ORMLite fills this with a collection queried on access, matched on the
	 * product foreign field in RecipeCategory; JSON never sets it.
	 */
	@JsonIgnore
	@ForeignCollectionField(eager = false, maxEagerLevel = 10, foreignFieldName = "product")
	private Collection<RecipeCategory> recipeCategories;


	@JsonIgnore
	@ForeignCollectionField(eager = false, maxEagerLevel = 10, foreignFieldName = "product")
	private Collection<Recipe> recipes;

	/**
	 * This is not a database column, so it lives only on the in-memory object, set from JSON or
	 * through the setter.
	 */
	private String[] recipesAvailableLocales;

	/**
	 * Loaded eagerly together with the product and sorted ascending by the child's order column;
	 * the JSON attachments array fills it as well.
	 */
	@JsonProperty("attachments")
	@ForeignCollectionField(eager = true, orderAscending = true, orderColumnName = "order",
			foreignFieldName = "product")
	private Collection<Attachment> attachments;

	@JsonProperty("shortDescription")
	@DatabaseField
	private String shortDescription;

	/**
	 * Documents load eagerly and are sorted the same way as attachments.
	 */
	@JsonProperty("documents")
	@ForeignCollectionField(eager = true, orderAscending = true, orderColumnName = "order",
			foreignFieldName = "product")
	private Collection<Document> documents;

	/**
	 * ORMLite creates the details row when the product is created, if it is not stored yet, and
	 * refreshes it on load, so the details come back with the product.
	 */
	@JsonProperty("cookNowDetails")
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private CookNowDetails cookNowDetails;


	public Product() {
	}

	/**
	 * Wraps a failure into an otherwise empty Product, which BaseResponse handles.
	 */
	public Product(Throwable throwable) {
		super(throwable);
	}

	/**
	 * getId ignores the value stored here and always rebuilds the key. With useGetSet, ORMLite
	 * writes through this setter and reads through getId.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The key is built from its three parts: category 1000, product 802 and locale ro_RO give
	 * 1000-802-ro_RO. A null part appears as the text null.
	 */
	public String getId() {
		return categoryId + "-" + productId + "-" + locale;
	}

	public CookNowDetails getCookNowDetails() {
		return cookNowDetails;
	}

	public void setCookNowDetails(CookNowDetails cookNowDetails) {
		this.cookNowDetails = cookNowDetails;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getLocale() {
		return locale;
	}


	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getImageSize() {
		return imageSize;
	}

	public void setImageSize(long imageSize) {
		this.imageSize = imageSize;
	}

	public long getImageTimeStamp() {
		return imageTimeStamp;
	}

	public void setImageTimeStamp(long imageTimeStamp) {
		this.imageTimeStamp = imageTimeStamp;
	}

	public String getImageThumbUrl() {
		return imageThumbUrl;
	}

	public void setImageThumbUrl(String imageThumbUrl) {
		this.imageThumbUrl = imageThumbUrl;
	}

	public long getImageThumbSize() {
		return imageThumbSize;
	}

	public void setImageThumbSize(long imageThumbSize) {
		this.imageThumbSize = imageThumbSize;
	}

	public long getImageThumbTimeStamp() {
		return imageThumbTimeStamp;
	}

	public void setImageThumbTimeStamp(long imageThumbTimeStamp) {
		this.imageThumbTimeStamp = imageThumbTimeStamp;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTechicalDataUrl() {
		return techicalDataUrl;
	}

	public void setTechicalDataUrl(String techicalDataUrl) {
		this.techicalDataUrl = techicalDataUrl;
	}

	public String getManualUrl() {
		return manualUrl;
	}

	public void setManualUrl(String manualUrl) {
		this.manualUrl = manualUrl;
	}

	public long getManualTimeStamp() {
		return manualTimeStamp;
	}

	public void setManualTimeStamp(long manualTimeStamp) {
		this.manualTimeStamp = manualTimeStamp;
	}

	public String getWarrantyUrl() {
		return warrantyUrl;
	}

	public void setWarrantyUrl(String warrantyUrl) {
		this.warrantyUrl = warrantyUrl;
	}

	public long getWarrantySize() {
		return warrantySize;
	}

	public void setWarrantySize(long warrantySize) {
		this.warrantySize = warrantySize;
	}

	public long getWarrantyTimeStamp() {
		return warrantyTimeStamp;
	}

	public void setWarrantyTimeStamp(long warrantyTimeStamp) {
		this.warrantyTimeStamp = warrantyTimeStamp;
	}

	public Collection<RecipeCategory> getRecipeCategories() {
		return recipeCategories;
	}

	public void setRecipeCategories(Collection<RecipeCategory> recipeCategories) {
		this.recipeCategories = recipeCategories;
	}

	public Collection<Recipe> getRecipes() {
		return recipes;
	}

	public void setRecipes(Collection<Recipe> recipes) {
		this.recipes = recipes;
	}

	public String[] getRecipesAvailableLocales() {
		return recipesAvailableLocales;
	}

	public void setRecipesAvailableLocales(String[] recipesAvailableLocales) {
		this.recipesAvailableLocales = recipesAvailableLocales;
	}

	public ProductCategory getCategory() {
		return category;
	}

	/**
	 * Copies the category's id into categoryId so the persisted column matches. A null category
	 * throws NullPointerException.
	 */
	public void setCategory(ProductCategory category) {
		this.categoryId = category.getCategoryId();
		this.category = category;
	}

	/**
	 * Only the string fields are restored, in the same order writeToParcel writes them. Sizes,
	 * timestamps and collections keep their default values after a round trip.
	 */
	protected Product(Parcel in) {
		id = in.readString();
		title = in.readString();
		categoryId = in.readString();
		productId = in.readString();
		locale = in.readString();
		imageUrl = in.readString();
		imageThumbUrl = in.readString();
		videoUrl = in.readString();
		description = in.readString();
		type = in.readString();
		techicalDataUrl = in.readString();
		manualUrl = in.readString();
		warrantyUrl = in.readString();
		shortDescription = in.readString();
	}

	public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
		@Override
		public Product createFromParcel(Parcel in) {
			return new Product(in);
		}

		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes id as it is stored, which is null if setId was never called, even though getId
		// would return a composed key.
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(categoryId);
		dest.writeString(productId);
		dest.writeString(locale);
		dest.writeString(imageUrl);
		dest.writeString(imageThumbUrl);
		dest.writeString(videoUrl);
		dest.writeString(description);
		dest.writeString(type);
		dest.writeString(techicalDataUrl);
		dest.writeString(manualUrl);
		dest.writeString(warrantyUrl);
		dest.writeString(shortDescription);
	}

	/**
	 * Orders by title, ignoring case, so Grill sorts before oven. If either title or the other
	 * product is null, the two count as equal.
	 */
	@Override
	public int compareTo(Product another) {
		if (title != null && another != null && another.title != null)
			return title.compareToIgnoreCase(another.title);
		else return 0;
	}

	public Collection<Attachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(Collection<Attachment> attachments) {
		this.attachments = attachments;
	}

	public Collection<Document> getDocuments() {
		return documents;
	}

	public void setDocuments(Collection<Document> documents) {
		this.documents = documents;
	}


	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
}
