/*
 * Subclass of ScreenLink that adds no fields or behaviour, only its own parcel creator, so
 * instances can still be told apart by type.
 */
package com.telterel.navigation.screenlink;

import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.navigation.ScreenLink;

public class IgnoreScreenLink extends ScreenLink
{
  protected IgnoreScreenLink(Parcel in)
  {
    super(in);
  }

  /**
   * Each created instance is built through the parent's parcel constructor.
   */
  public static final Parcelable.Creator<IgnoreScreenLink> CREATOR = new Parcelable.Creator<IgnoreScreenLink>(){
    @Override
    public IgnoreScreenLink createFromParcel(Parcel in) {
      return new IgnoreScreenLink(in);
    }

    @Override
    public IgnoreScreenLink[] newArray(int size) {
      return new IgnoreScreenLink[size];
    }
  };
}
