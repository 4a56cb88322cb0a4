/*
 * Wraps a list of SyncVersion entries as a BaseResponse, built either from a parsed reply or from
 * a Throwable. The list is reached through getVersions and setVersions. Parcelling writes it with
 * writeList and reads it into a new ArrayList. Each SyncVersion parcels only its file link,
 * version number and locale, so ids and product ids are not carried across. Inherited BaseResponse
 * state is not written, and a null list comes back empty.
 */
package com.zensalio.kitchenapp.base.shared.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.base.BaseResponse;
import com.zensalio.kitchenapp.base.shared.model.bo.SyncVersion;

import java.util.ArrayList;

public class SyncRecipeVersionsResponse extends BaseResponse {

    private ArrayList<SyncVersion> versions;

    public SyncRecipeVersionsResponse() {
        super();
    }

    public SyncRecipeVersionsResponse(Throwable error) {
        super(error);
    }

    public ArrayList<SyncVersion> getVersions() {
        return versions;
    }

    public void setVersions(ArrayList<SyncVersion> versions) {
        this.versions = versions;
    }

    // Parcelable

    protected SyncRecipeVersionsResponse(Parcel in) {
        // readList fills an existing list, and the SyncVersion class loader lets it find that
        // class's CREATOR for each element.
        versions = new ArrayList<>();
        in.readList(versions, SyncVersion.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(versions);
    }

    public static final Parcelable.Creator<SyncRecipeVersionsResponse> CREATOR = new Parcelable.Creator<SyncRecipeVersionsResponse>() {
        @Override
        public SyncRecipeVersionsResponse createFromParcel(Parcel in) {
            return new SyncRecipeVersionsResponse(in);
        }

        @Override
        public SyncRecipeVersionsResponse[] newArray(int size) {
            return new SyncRecipeVersionsResponse[size];
        }
    };

}
