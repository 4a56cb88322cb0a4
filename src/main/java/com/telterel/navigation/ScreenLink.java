/*
 * IScreenLink with final fields, identified by name and tag and writable to a Parcel for saved
 * state. Equality, hashing and parceling use only name and tag; the screen and the previous link
 * serve navigation but are dropped on parceling.
 */
package com.telterel.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ScreenLink implements IScreenLink, Parcelable {

    protected final String nameIdentifier;

    /**
     * Numero identificativo univoco che permette di differenziare le schermate.
     * Utile per eseguire la dichiarazione degli elementi all'interno della classe.
     */
    protected final int tag;

    /**
     * La schermata da caricare
     */
    protected final Screen screen;

    /**
     * La schermata precedente alla quale tornare
     */
    protected final IScreenLink previousScreen;

    public ScreenLink(String nameIdentifier, int tag, Screen screen, IScreenLink previousScreen) {
        this.nameIdentifier = nameIdentifier;
        this.tag = tag;
        this.screen = screen;
        this.previousScreen = previousScreen;
    }

    /**
     * Being final, this cannot be overridden; NavigationManager skips every trigger for a link
     * whose tag is negative.
     */
    @Override
    public final int getTag() {
        return tag;
    }

    @Override
    public Screen getScreen() {
        return screen;
    }

    @Override
    public IScreenLink getPreviousScreen() {
        return previousScreen;
    }

    @Override
    public String toString() {
        return "ScreenLink{" +
                "nameIdentifier='" + nameIdentifier + '\'' +
                ", tag=" + tag +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance with the same name and tag is not equal to
        // a plain ScreenLink. Ignoring screen and previous link lets a copy read from a Parcel
        // equal the configured link.
        if (o == null || getClass() != o.getClass()) return false;
        ScreenLink that = (ScreenLink) o;
        return tag == that.tag && Objects.equals(nameIdentifier, that.nameIdentifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nameIdentifier, tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only name and tag are written, and the Parcel constructor must read them in this order.
        parcel.writeString(nameIdentifier);
        parcel.writeInt(tag);
    }

    protected ScreenLink(Parcel in) {
        nameIdentifier = in.readString();
        tag = in.readInt();
        // A restored copy has no screen or previous link; on restore, onCreate replaces it with
        // the matching configured link.
        previousScreen = null;
        screen = null;
    }

    public static final Creator<ScreenLink> CREATOR = new Creator<ScreenLink>() {
        @Override
        public ScreenLink createFromParcel(Parcel in) {
            return new ScreenLink(in);
        }

        @Override
        public ScreenLink[] newArray(int size) {
            return new ScreenLink[size];
        }
    };

}
