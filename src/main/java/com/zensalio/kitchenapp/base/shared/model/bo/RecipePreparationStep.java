/*
 * Represents one preparation step of a recipe, stored in the recipe_preparation_step table with a
 * link back to its Recipe, mapped from JSON for its text and media fields, and passed between
 * components as a Parcelable. Equality looks only at the generated id and three text fields.
 * Recipe relies on this when it drops repeated steps loaded from the database.
 */
package com.zensalio.kitchenapp.base.shared.model.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

@DatabaseTable(tableName = "recipe_preparation_step")
public class RecipePreparationStep implements Parcelable {

    @DatabaseField
    private String value;

    @DatabaseField
    private String duration;

    @DatabaseField
    private String description;

    @DatabaseField
    private String highlight;

    @DatabaseField
    private String videoURL;

    @DatabaseField
    private String imageURL;

    @DatabaseField
    private long mediaTimeStamp;

    @DatabaseField
    private long imageURLSize;

    @DatabaseField
    private long imageURLTimeStamp;

    @DatabaseField
    private long videoURLSize;

    @DatabaseField
    private long videoURLTimeStamp;

    /**
     * ORMLite assigns this when the row is inserted, so it is 0 on steps built from JSON. It is
     * ignored in JSON and, together with recipe, forms a unique combination.
     */
    @JsonIgnore
    @DatabaseField(generatedId = true, uniqueCombo = true)
    private int id;

    /**
     * Excluded from JSON, so callers set it before saving. Only the recipe's id is stored, and
     * foreignAutoRefresh loads the full recipe when the step is queried.
     */
    @JsonIgnore
    @DatabaseField(foreign = true, foreignAutoRefresh = true, uniqueCombo = true)
    private Recipe recipe;

    public RecipePreparationStep() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    public int getId() {
        return id;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public long getImageURLSize() {
        return imageURLSize;
    }

    public void setImageURLSize(long imageURLSize) {
        this.imageURLSize = imageURLSize;
    }

    public long getImageURLTimeStamp() {
        return imageURLTimeStamp;
    }

    public void setImageURLTimeStamp(long imageURLTimeStamp) {
        this.imageURLTimeStamp = imageURLTimeStamp;
    }

    public long getVideoURLSize() {
        return videoURLSize;
    }

    public void setVideoURLSize(long videoURLSize) {
        this.videoURLSize = videoURLSize;
    }

    public long getVideoURLTimeStamp() {
        return videoURLTimeStamp;
    }

    public void setVideoURLTimeStamp(long videoURLTimeStamp) {
        this.videoURLTimeStamp = videoURLTimeStamp;
    }

    public long getMediaTimeStamp() {
        return mediaTimeStamp;
    }

    public void setMediaTimeStamp(long mediaTimeStamp) {
        this.mediaTimeStamp = mediaTimeStamp;
    }

    /**
     * Reads in the order writeToParcel writes. The id is carried so that an unparceled step stays
     * equal to its stored counterpart.
     */
    protected RecipePreparationStep(Parcel in) {
        id = in.readInt();
        value = in.readString();
        duration = in.readString();
        description = in.readString();
        highlight = in.readString();
        videoURL = in.readString();
        imageURL = in.readString();
        mediaTimeStamp = in.readLong();
        imageURLSize = in.readLong();
        imageURLTimeStamp = in.readLong();
        videoURLSize = in.readLong();
        videoURLTimeStamp = in.readLong();
        // The nested recipe parcels its own fields but not its steps, so writing a step does not
        // loop back into its steps.
        recipe = in.readParcelable(Recipe.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(value);
        dest.writeString(duration);
        dest.writeString(description);
        dest.writeString(highlight);
        dest.writeString(videoURL);
        dest.writeString(imageURL);
        dest.writeLong(mediaTimeStamp);
        dest.writeLong(imageURLSize);
        dest.writeLong(imageURLTimeStamp);
        dest.writeLong(videoURLSize);
        dest.writeLong(videoURLTimeStamp);
        dest.writeParcelable(recipe, flags);
    }

    public static final Creator<RecipePreparationStep> CREATOR = new Creator<RecipePreparationStep>() {
        @Override
        public RecipePreparationStep createFromParcel(Parcel in) {
            return new RecipePreparationStep(in);
        }

        @Override
        public RecipePreparationStep[] newArray(int size) {
            return new RecipePreparationStep[size];
        }
    };

    /**
     * Compares only id, value, duration and description; media fields and the recipe are ignored.
     * Two unsaved steps with id 0 and the same texts are therefore equal, and Recipe's duplicate
     * filter keeps just one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecipePreparationStep step = (RecipePreparationStep) o;
        return id == step.id &&
                Objects.equals(value, step.value) &&
                Objects.equals(duration, step.duration) &&
                Objects.equals(description, step.description);
    }

    /**
     * Hashes the same four fields that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, value, duration, description);
    }
}
