/*
 * Response base class that Jackson can fill from JSON, that can be built from a Throwable, and
 * that can be passed as a Parcelable. isValidResponse decides success from errorCode and message.
 * setError turns a failure into an error response using the app locale.
 */
package com.telterel.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.app.utils.Log;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Locale;

public class BaseResponse implements Parcelable{
	
	//TAG
	protected static final String LOG_TAG = "BaseResponse";
	
	/**
	 * Properties
	 */
	@JsonProperty("errorCode")
	public String errorCode;
	@JsonProperty("errorKey")
	public String errorKey;
	/**
	 * As a public field it is still mapped by Jackson even without an annotation. status and
	 * message are ignored by Jackson and are set only in code or from a Parcel.
	 */
	public String locale;
	@JsonIgnore
	public String status;
	@JsonIgnore
	public String message;
	
	public boolean isValidResponse() {
		// errorCode "-1" is valid and any other code is not, so "42" fails. With no code, an empty
		// message is valid and any other message is not; both null is valid.
		if(errorCode == null && message == null)
			return true;
		
		if(errorCode != null){
			if(errorCode.equals("-1"))
				return true;
			else
				return false;			
		}
		
		if(message != null){
			if(message.length() == 0)
				return true;
			else
				return false;
		}
		
		Log.d(LOG_TAG, "Risposta d'errore non riconosciuta [errorCode: " + errorCode + ", status: " + status + ", message : " + message + "]");
		return false;
	}
	
	public void setError(Throwable t) {
		this.status = "Error";
		
		if(t != null){
			// The default constructor's success code "-1" would make the response valid.
			this.errorCode = null;
			this.locale = LocaleManager.getInstance().getAppLocale();
			// Formatting with "%s" keeps the text as it is, but a Throwable without a message
			// gives the string "null", which makes the response invalid.
			this.message = String.format(LocaleManager.getInstance().stringToLocale(locale), "%s", t.getMessage());
	        Log.i(LOG_TAG, Arrays.toString(t.getStackTrace()));
		}
	}
	
	/**
	 * Constructor
	 */
	public BaseResponse() {
		// A response built with this constructor starts out valid, so JSON that has no errorCode
		// field deserializes as a success.
		errorCode = "-1";
	}

    /**
     * With a null Throwable only status is set, to "Error"; errorCode and message stay null, so
     * isValidResponse returns true.
     */
    public BaseResponse(Throwable t){
        setError(t);
    }

	/**
	 * Constructor
	 * @param errorCode
     * @param errorKey
     * @param locale
     * @param message
	 * @param status
	 */
	public BaseResponse(String errorCode, String errorKey, String locale, String message, String status) {
		this.errorCode = errorCode;
		this.errorKey = errorKey;
		this.locale = locale;
		this.status = status;

        // A null message becomes the text "null" here.
        this.message = String.format(LocaleManager.getInstance().stringToLocale(locale),
                "%s", message);
	}
	
	

	/**
	 * Custom Parcelable
	 */	
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	protected BaseResponse(Parcel in) {
		// The reads must follow the order in which writeToParcel writes: errorCode, errorKey,
		// locale, status, message.
		errorCode = in .readString();
		errorKey = in .readString();
		locale = in .readString();
		status = in .readString();
		message = in .readString();
	}
		
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(errorCode);
		dest.writeString(errorKey);
		dest.writeString(locale);
		dest.writeString(status);
		dest.writeString(message);
	}

	public static final Parcelable.Creator<BaseResponse> CREATOR = new Parcelable.Creator<BaseResponse>() {
	        @Override
	        public BaseResponse createFromParcel(Parcel in) {
	            return new BaseResponse(in);
	        }
	
	        @Override
	        public BaseResponse[] newArray(int size) {
	            return new BaseResponse[size];
	        }
	    };
	
	    /**
	     * Get the localized response message
	     * @return String: the localized response message
	     */
	    public String getMessageLocalized() {
            // Returns null when the message or the locale is missing; otherwise it returns the
            // message text unchanged.
            if(message != null && locale != null)
            {
                return String.format(LocaleManager.getInstance().stringToLocale(locale),
                        "%s", message);
            }
            else
            {
                return null;
            }
	    }

    public Locale getLocaleObj()
    {
        if(locale != null)
            return LocaleManager.getInstance().stringToLocale(locale);
        else
            return null;
    }

	    
}
