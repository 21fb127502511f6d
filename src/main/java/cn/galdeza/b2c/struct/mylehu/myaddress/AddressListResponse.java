/*
 * Holds a delivery-address list result: code, msg and page strings plus a list of AddressItem
 * entries. AddressItem implements Android's Parcelable, so a single address can be written to a
 * Parcel and rebuilt from it. writeToParcel and the Parcel constructor must handle the same
 * seventeen fields in the same order and with the same types. The outer toString prints the list
 * through each item's own toString.
 */
package cn.galdeza.b2c.struct.mylehu.myaddress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 获取我的收货地址列表
 */
public class AddressListResponse {
    public String code;
    public ArrayList<AddressItem> response;
    public String msg;
    public String page;

    /**
     * Declaration order here does not affect parceling; only the sequence of write and read calls
     * below matters.
     */
    public static class AddressItem implements Parcelable {

        public String address;
        public String area;
        public long areaId;
        public String cardBackImg;
        public String cardFrontImg;
        public String city;
        public long cityId;
        public int enable;
        /**
         * toString labels this field id rather than addressId.
         */
        public String addressId;
        public String idCardNumber;
        public int isAuth;
        public String name;
        public String phone;
        public String province;
        public long provinceId;
        public String town;
        public long townId;

        /**
         * Returns 0 because no field is a file descriptor, so the parcel carries no special
         * objects.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            // Prints a subset: areaId, provinceId, town and townId are left out, and numbers are
            // quoted like strings, so cityId 12 prints as cityId='12'.
            return "AddressList{" +
                    "address='" + address + '\'' +
                    ", area='" + area + '\'' +
                    ", cardBackImg='" + cardBackImg + '\'' +
                    ", cardFrontImg='" + cardFrontImg + '\'' +
                    ", city='" + city + '\'' +
                    ", cityId='" + cityId + '\'' +
                    ", enable='" + enable + '\'' +
                    ", id='" + addressId + '\'' +
                    ", idCardNumber='" + idCardNumber + '\'' +
                    ", isAuth='" + isAuth + '\'' +
                    ", name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    ", province='" + province + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel stores no field names, only values in sequence. The constructor must read
            // each position back with the matching type, or every later field is misread. For
            // example, areaId is the third value, written as a long after two strings.
            dest.writeString(this.address);
            dest.writeString(this.area);
            dest.writeLong(this.areaId);
            dest.writeString(this.cardBackImg);
            dest.writeString(this.cardFrontImg);
            dest.writeString(this.city);
            dest.writeLong(this.cityId);
            dest.writeInt(this.enable);
            dest.writeString(this.addressId);
            dest.writeString(this.idCardNumber);
            dest.writeInt(this.isAuth);
            dest.writeString(this.name);
            dest.writeString(this.phone);
            dest.writeString(this.province);
            dest.writeLong(this.provinceId);
            dest.writeString(this.town);
            dest.writeLong(this.townId);
        }

        /**
         * No-argument constructor; fields stay at their defaults, null for strings and 0 for
         * numbers, until assigned.
         */
        public AddressItem() {
        }

        public AddressItem(Parcel in) {
            // Reads in exactly writeToParcel's order: address, then area, then the long areaId,
            // and so on. Adding a field means inserting it at the same position in both methods.
            this.address = in.readString();
            this.area = in.readString();
            this.areaId = in.readLong();
            this.cardBackImg = in.readString();
            this.cardFrontImg = in.readString();
            this.city = in.readString();
            this.cityId = in.readLong();
            this.enable = in.readInt();
            this.addressId = in.readString();
            this.idCardNumber = in.readString();
            this.isAuth = in.readInt();
            this.name = in.readString();
            this.phone = in.readString();
            this.province = in.readString();
            this.provinceId = in.readLong();
            this.town = in.readString();
            this.townId = in.readLong();
        }

        /**
         * Android uses this static CREATOR to rebuild items from a Parcel. createFromParcel
         * delegates to the Parcel constructor, and newArray returns an array of the given size
         * filled with nulls.
         */
        public static final Creator<AddressItem> CREATOR = new Creator<AddressItem>() {
            public AddressItem createFromParcel(Parcel source) {
                return new AddressItem(source);
            }

            public AddressItem[] newArray(int size) {
                return new AddressItem[size];
            }
        };
    }

    @Override
    public String toString() {
        // The list prints through ArrayList's toString, which calls AddressItem.toString for each
        // entry; an unset list prints as null.
        return "AddressListResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", page='" + page + '\'' +
                ", response=" + response +
                '}';
    }
}
