package com.telterel.utils.ui.indexablelist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents an item in an {@link IndexableListView} that can be used in any {@link IndexableListView}'s {@link android.widget.ListAdapter}.
 */
public class IndexableListViewItem implements Parcelable {

    /**
     * Creates an {@link IndexableListViewItem} with given {@code value} and {@code position} parameters.
     *
     * @param value    Value that defines an item.
     * @param position Position of an item in the {@link android.widget.Adapter Adapter}.
     * @return An instance of {@link IndexableListViewItem}.
     */
    public static IndexableListViewItem ofItem(Object value, int position) {
        // Plain items always get -1 as sectionPosition. Only sections are given one.
        return new IndexableListViewItem(ROW_TYPE_ITEM, value, position, -1);
    }

    /**
     * Creates an {@link IndexableListViewItem} with given {@code value}, {@code position} and {@code sectionPosition} parameters.
     *
     * @param value           Title of a section.
     * @param position        Position of a section in the {@link android.widget.Adapter Adapter}.
     * @param sectionPosition Position of a parent section.
     * @return An instance of {@link IndexableListViewItem}.
     */
    public static IndexableListViewItem ofSection(Object value, int position, int sectionPosition) {
        return new IndexableListViewItem(ROW_TYPE_SECTION, value, position, sectionPosition);
    }

    /**
     * Constant that can be used to specify that this is a section of the list.
     */
    public static final int ROW_TYPE_SECTION = 0;
    /**
     * Constant that can be used to specify that this is an item of the list.
     */
    public static final int ROW_TYPE_ITEM = 1;

    /**
     * Object that defines an item.
     */
    public final Object value;
    /**
     * Row type indicating either a {@link #ROW_TYPE_SECTION section} or a {@link #ROW_TYPE_ITEM item}.
     */
    public final int itemType;
    /**
     * Position of this item in the {@link android.widget.Adapter Adapter}.
     */
    public int position;
    /**
     * Position of the section that this item belongs to.
     */
    public int sectionPosition;
    /**
     * Indicates whether this item is currently selected.
     */
    public boolean selected;
    /**
     * Indicates whether this item is enabled.
     */
    public boolean enabled;

    /**
     * selected and enabled start false. Only the Parcel constructor sets them from data.
     */
    private IndexableListViewItem(int itemType, Object value, int position, int sectionPosition) {
        this.itemType = itemType;
        this.value = value;
        this.position = position;
        this.sectionPosition = sectionPosition;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // value must be non-null, or this throws NullPointerException.
        return value.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. value must be a type
        // Parcel.writeValue can marshal, or writing throws a RuntimeException. Each boolean is
        // written as a single byte, 1 or 0.
        dest.writeValue(value);
        dest.writeInt(itemType);
        dest.writeInt(position);
        dest.writeInt(sectionPosition);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    protected IndexableListViewItem(Parcel in) {
        value = in.readValue(IndexableListViewItem.class.getClassLoader());
        itemType = in.readInt();
        position = in.readInt();
        sectionPosition = in.readInt();
        // Any nonzero byte reads back as true.
        selected = in.readByte() != 0;
        enabled = in.readByte() != 0;
    }

    public static final Creator<IndexableListViewItem> CREATOR = new Creator<IndexableListViewItem>() {
        @Override
        public IndexableListViewItem createFromParcel(Parcel in) {
            return new IndexableListViewItem(in);
        }

        @Override
        public IndexableListViewItem[] newArray(int size) {
            return new IndexableListViewItem[size];
        }
    };
}
