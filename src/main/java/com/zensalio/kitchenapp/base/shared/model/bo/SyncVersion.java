/*
 * Describes one downloadable sync version: a file link, a version number and a locale. It is
 * stored as a row of the ORMLite table "sync_version" and read from JSON by Jackson, which skips
 * unknown properties. The id and productId columns are local only: Jackson ignores them, and the
 * Parcel form leaves them out, so an unparcelled instance has id 0 and a null productId.
 */
package com.zensalio.kitchenapp.base.shared.model.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "sync_version")
public class SyncVersion implements Parcelable {

    @JsonIgnore
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * This value is kept in the database but not exchanged as JSON, so it has to be set in code
     * after parsing.
     */
    @JsonIgnore
    @DatabaseField
    private String productId;

    @DatabaseField
    private String fileLink;

    @DatabaseField
    private int versionNumber;

    @DatabaseField
    private String locale;

    public SyncVersion() {
        super();

    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    // Parcelable

    protected SyncVersion(Parcel in) {
        // These reads follow the exact order of writeToParcel: string, int, string.
        fileLink = in.readString();
        versionNumber = in.readInt();
        locale = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these three fields are parcelled. id and productId are dropped.
        dest.writeString(fileLink);
        dest.writeInt(versionNumber);
        dest.writeString(locale);
    }

    public static final Creator<SyncVersion> CREATOR = new Creator<SyncVersion>() {
        @Override
        public SyncVersion createFromParcel(Parcel in) {
            return new SyncVersion(in);
        }

        @Override
        public SyncVersion[] newArray(int size) {
            return new SyncVersion[size];
        }
    };
}
