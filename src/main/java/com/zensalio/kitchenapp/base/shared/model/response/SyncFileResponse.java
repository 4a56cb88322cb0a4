/*
 * Wraps a single SyncFile as a BaseResponse, built either from a parsed reply or from a Throwable.
 * Parcelling uses writeValue and readValue. These tag the value's type, so the SyncFile goes
 * through its own CREATOR, and a null result is written and read back as null. Only the result
 * field is parcelled, not inherited state.
 */
package com.zensalio.kitchenapp.base.shared.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.base.BaseResponse;
import com.zensalio.kitchenapp.base.shared.model.bo.SyncFile;

public class SyncFileResponse extends BaseResponse {

    public SyncFile result;

    public SyncFileResponse() {
        super();
    }

    public SyncFileResponse(Throwable error) {
        super(error);
    }

    public SyncFile getResult() {
        return result;
    }

    public void setResult(SyncFile result) {
        this.result = result;
    }

    // Parcelable

    protected SyncFileResponse(Parcel in) {
        // readValue returns Object. The cast is valid because writeToParcel writes only this
        // SyncFile or null.
        result = (SyncFile) in.readValue(SyncFile.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(result);
    }

    public static final Parcelable.Creator<SyncFileResponse> CREATOR = new Parcelable.Creator<SyncFileResponse>() {
        @Override
        public SyncFileResponse createFromParcel(Parcel in) {
            return new SyncFileResponse(in);
        }

        @Override
        public SyncFileResponse[] newArray(int size) {
            return new SyncFileResponse[size];
        }
    };

}
