/*
 * Wraps an ordered list of screen links and acts as one link, handing tag and screen requests to
 * the element at a cursor. incrementCounter moves the cursor forward up to the last element, and
 * decrementCounter moves it back down to startFrom. At startFrom, getPreviousScreen leaves the
 * group and returns the from link. Parcelling writes only the list and the cursor, so a restored
 * instance has mergeOn and from null and startFrom 0.
 */
package com.telterel.navigation.screenlink;

import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.navigation.IScreenLink;
import com.telterel.navigation.Screen;

import java.util.ArrayList;
import java.util.List;

public class GroupScreenLink implements IScreenLink, Parcelable
{
  /**
   * Member links in navigation order; currentIndex indexes into this list.
   */
  protected List<IScreenLink> group    = new ArrayList();
  protected IScreenLink mergeOn   = null;
  protected IScreenLink from          = null;
  protected int currentIndex  = 0;
  /**
   * Lowest index the cursor may step back to; positions before it are treated as outside the
   * group.
   */
  protected int startFrom = 0;


  public IScreenLink getMergeOn()
  {
    return mergeOn;
  }


  /////////////////////////////////////////////////////////////////////////////
  //                           IScreenLink Interface
  /////////////////////////////////////////////////////////////////////////////
  public int getTag()
  {
    // An empty group reports tag -1 instead of indexing the list.
    if(group.size() > 0)
      return group.get(currentIndex).getTag();
    return -1;
  }

  @Override
  public Screen getScreen()
  {
    return group.get(currentIndex).getScreen();
  }

  @Override
  public IScreenLink getPreviousScreen()
  {
    // Inside the group the previous link is the element just before the cursor; at startFrom it is
    // the link the group was entered from.
    if(currentIndex > startFrom)
      return group.get(currentIndex - 1);
    return from;
  }

  public boolean incrementCounter() {
    // Stops at the last element; with three links and the cursor at 2 it returns false and leaves
    // the cursor unchanged.
    if(currentIndex+1 < group.size()) {
      currentIndex++;
      return true;
    }
    return false;
  }
  public boolean decrementCounter()
  {
    // Mirrors incrementCounter at the lower end, so the cursor never goes below startFrom.
    if(currentIndex > startFrom) {
      currentIndex--;
      return true;
    }
    return false;
  }

  public GroupScreenLink reset() {
    // Both the cursor and the lower bound go to 0, so the whole list becomes reachable again; from
    // and mergeOn keep their values.
    currentIndex = 0;
    startFrom = 0;
    return this;
  }

  public boolean isFirstElement() {
    return currentIndex == startFrom;
  }

  /////////////////////////////////////////////////////////////////////////////
  //                           Parcelable_Interface
  /////////////////////////////////////////////////////////////////////////////
  protected GroupScreenLink(Parcel in)
  {
    in.readList((group = new ArrayList<IScreenLink>()), IScreenLink.class.getClassLoader());
    currentIndex = in.readInt();
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags)
  {
    out.writeList(group);
    out.writeInt(currentIndex);
  }

  public static final Creator<GroupScreenLink> CREATOR = new Creator<GroupScreenLink>() {
    @Override
    public GroupScreenLink createFromParcel(Parcel in) {
      return new GroupScreenLink(in);
    }

    @Override
    public GroupScreenLink[] newArray(int size) {
      return new GroupScreenLink[size];
    }

  };
}
