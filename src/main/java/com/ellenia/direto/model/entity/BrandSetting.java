/*
 * Brand settings read from JSON through Gson's serialized names and passed between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in
 * the same order: id, brandsId, primaryColor, shouldShowAddressFirst. Each boxed field is preceded
 * by an int flag, 1 for present and 0 for null. getColor turns the stored color string into a
 * color int and falls back to black when the string is empty.
 */
package com.ellenia.direto.model.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class BrandSetting implements Parcelable {
    /**
     * Android finds this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new BrandSetting.Creator();
    @SerializedName("id")
    public Long id;
    @SerializedName("brands_id")
    public Long brandsId;
    @SerializedName("primary_color")
    public String primaryColor;
    @SerializedName("should_show_address_first")
    public Boolean shouldShowAddressFirst;

    public static final class Creator implements android.os.Parcelable.Creator {
        @Override
        public final BrandSetting createFromParcel(Parcel parcel) {
            Long id;
            Long brandsId = null;
            // Reads the presence flag written by writeToParcel; a long follows only when the flag
            // is nonzero, so skipping this check would shift every later field.
            if (parcel.readInt() != 0) {
                id = Long.valueOf(parcel.readLong());
            } else {
                id = null;
            }
            if (parcel.readInt() != 0) {
                brandsId = Long.valueOf(parcel.readLong());
            }
            String primaryColor = parcel.readString();
            Boolean shouldShowAddressFirst;
            // Two ints are read here: the presence flag, then 1 or 0 for the value itself.
            if (parcel.readInt() != 0) {
                shouldShowAddressFirst = Boolean.valueOf(parcel.readInt() != 0);
            } else {
                shouldShowAddressFirst = null;
            }
            return new BrandSetting(id, brandsId, primaryColor, shouldShowAddressFirst);
        }

        @Override
        public final Object[] newArray(int size) {
            return new BrandSetting[size];
        }
    }

    public BrandSetting(Long id, Long brandsId, String primaryColor, Boolean shouldShowAddressFirst) {
        this.id = id;
        this.brandsId = brandsId;
        this.primaryColor = primaryColor;
        this.shouldShowAddressFirst = shouldShowAddressFirst;
    }

    /**
     * The defaults give an empty primaryColor, so getColor returns black, and
     * shouldShowAddressFirst is false.
     */
    private BrandSetting() {
        this(null, null, "", Boolean.valueOf(false));
    }

    /**
     * primaryColor must not be null, since length() is called on it. A non-empty string goes to
     * Color.parseColor: "#FF0000" gives opaque red, while an unreadable string throws
     * IllegalArgumentException.
     */
    public final int getColor() {
        if (this.primaryColor.length() > 0) {
            return Color.parseColor(this.primaryColor);
        }
        return Color.BLACK;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        if (this.id != null) {
            parcel.writeInt(1);
            parcel.writeLong(this.id.longValue());
        } else {
            parcel.writeInt(0);
        }
        if (this.brandsId != null) {
            parcel.writeInt(1);
            parcel.writeLong(this.brandsId.longValue());
        } else {
            parcel.writeInt(0);
        }
        // Parcel.writeString accepts null and readString returns it, so this field needs no
        // presence flag.
        parcel.writeString(this.primaryColor);
        if (this.shouldShowAddressFirst != null) {
            parcel.writeInt(1);
            parcel.writeInt(this.shouldShowAddressFirst.booleanValue() ? 1 : 0);
            // Returning early means the trailing 0 flag is written only when the value is null.
            return;
        }
        parcel.writeInt(0);
    }
}
