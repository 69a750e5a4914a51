/*
 * Product record made of strings plus a Page. It is Parcelable, so Android can flatten it into a
 * Parcel and rebuild it through CREATOR. The Parcel constructor and writeToParcel handle the same
 * seven strings in the same order, name first and title_label last. Only those seven strings
 * survive a trip through a Parcel.
 */
package com.seltarel.ecard.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductCenter implements Parcelable {

    public String name;

    public String url;

    public String font_image;

    public String description;

    public String bottom_price;

    public String height_price;

   public String ishot;

   public String title_label;

   public Page page;


    /**
     * Reads the strings in exactly the order writeToParcel wrote them. A field added to one method
     * but not the other at the same position shifts every later value into the wrong field.
     * CREATOR calls this constructor.
     */
    protected ProductCenter(Parcel in) {
        name = in.readString();
        font_image = in.readString();
        description = in.readString();
        bottom_price = in.readString();
        height_price = in.readString();
        ishot = in.readString();
        title_label = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(font_image);
        parcel.writeString(description);
        parcel.writeString(bottom_price);
        parcel.writeString(height_price);
        parcel.writeString(ishot);
        parcel.writeString(title_label);
    }

    /**
     * Android finds this static field by name when it unparcels; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<ProductCenter> CREATOR = new Creator<ProductCenter>() {
        @Override
        public ProductCenter createFromParcel(Parcel in) {
            return new ProductCenter(in);
        }

        @Override
        public ProductCenter[] newArray(int size) {
            return new ProductCenter[size];
        }
    };
}
