/*
 * Holds one venue as thirteen strings, two doubles and an int, and can be written into an Android
 * Parcel and rebuilt from it. writeToParcel writes the fields in a fixed order, and the protected
 * Parcel constructor, which CREATOR calls, reads them back in exactly that order. Adding, removing
 * or reordering a field needs the same change in both places, or every later read gets the wrong
 * value.
 */
package com.quaronia.sports.Beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A venue in a list. Parcelable, as the venue screens pass it in extras and arguments.
 */
public class VenueBean implements Parcelable {
    private String id;
    private String name;
    private String pic;
    private String fieldImage;
    private String address;
    private String price;
    /**
     * unitPrice sits beside price; both are Strings, and neither is parsed or checked here.
     */
    private String unitPrice;
    /**
     * orderNum, commentNum and fieldNum are Strings, so any numeric use needs parsing first.
     */
    private String orderNum;
    private String commentNum;
    private String fieldNum;
    private String material;
    private String content;
    private String prompt;
    private double lat;
    private double lng;
    /**
     * star is a primitive int, so an unset value reads as 0; SpaceDetail keeps star as a String.
     */
    private int star;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * empty one is what allows new VenueBean().
     */
    public VenueBean() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: the thirteen strings first, then
     * lat, lng and star. A string written as null comes back as null.
     */
    protected VenueBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        pic = in.readString();
        fieldImage = in.readString();
        address = in.readString();
        price = in.readString();
        unitPrice = in.readString();
        orderNum = in.readString();
        commentNum = in.readString();
        fieldNum = in.readString();
        material = in.readString();
        content = in.readString();
        prompt = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        star = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFieldImage() {
        return fieldImage;
    }

    public void setFieldImage(String fieldImage) {
        this.fieldImage = fieldImage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getFieldNum() {
        return fieldNum;
    }

    public void setFieldNum(String fieldNum) {
        this.fieldNum = fieldNum;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so no special contents flag applies.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written first, in declaration order; writeString accepts null.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(pic);
        dest.writeString(fieldImage);
        dest.writeString(address);
        dest.writeString(price);
        dest.writeString(unitPrice);
        dest.writeString(orderNum);
        dest.writeString(commentNum);
        dest.writeString(fieldNum);
        dest.writeString(material);
        dest.writeString(content);
        dest.writeString(prompt);
        // The primitives follow the strings; the Parcel constructor must read lat, lng and star at
        // this same position and with the same types.
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(star);
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel this type; renaming it
     * breaks reading a VenueBean back from a Parcel.
     */
    public static final Creator<VenueBean> CREATOR = new Creator<VenueBean>() {
        @Override
        public VenueBean createFromParcel(Parcel in) {
            return new VenueBean(in);
        }

        @Override
        public VenueBean[] newArray(int size) {
            // Returns an array with the given number of slots, all null.
            return new VenueBean[size];
        }
    };
}
