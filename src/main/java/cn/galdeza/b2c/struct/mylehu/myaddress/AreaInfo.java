/*
 * Holds a chosen region from province down to street, each level as an id and a name behind
 * getters and setters. It implements Parcelable so the region can be written to a Parcel and
 * rebuilt. streetId is a boxed Long, so it can be unset, while the other three ids are primitive
 * longs. writeToParcel and the Parcel constructor handle the same eight values in the same order.
 */
package cn.galdeza.b2c.struct.mylehu.myaddress;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaInfo implements Parcelable {

	private long provinceId;
	private String province;
	private long cityId;
	private String city;
	private long districtId;
	private String district;
	private Long streetId;
	private String street;

	public AreaInfo(){

	}

	/**
	 * Reads back in writeToParcel's order. streetId is autoboxed from readLong, so an AreaInfo
	 * written with a null streetId comes back holding 0L, not null.
	 */
	public AreaInfo(Parcel in){
		this.provinceId = in.readLong();
		this.province = in.readString();
		this.cityId = in.readLong();
		this.city = in.readString();
		this.districtId = in.readLong();
		this.district = in.readString();
		this.streetId = in.readLong();
		this.street = in.readString();
	}

	/**
	 * Returns 0 since no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeLong(provinceId);
		parcel.writeString(province);
		parcel.writeLong(cityId);
		parcel.writeString(city);
		parcel.writeLong(districtId);
		parcel.writeString(district);
		// streetId may be unset; write 0 instead of unboxing null
		parcel.writeLong(streetId != null ? streetId : 0L);
		parcel.writeString(street);
	}

	/**
	 * Android uses this CREATOR to rebuild AreaInfo objects; newArray returns an array of the
	 * given size holding nulls.
	 */
	public static final Creator<AreaInfo> CREATOR = new Creator<AreaInfo>() {
		@Override
		public AreaInfo createFromParcel(Parcel source) {
			return new AreaInfo(source);
		}

		@Override
		public AreaInfo[] newArray(int size) {
			return new AreaInfo[size];
		}
	};

	public long getProvinceId() {
		return provinceId;
	}

	public String getProvince() {
		return province;
	}

	public long getDistrictId() {
		return districtId;
	}

	public void setDistrictId(long districtId) {
		this.districtId = districtId;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public String getCity() {
		return city;
	}

	/**
	 * Can return null after the no-argument constructor or setStreetId(null), but never on an
	 * object rebuilt from a Parcel.
	 */
	public Long getStreetId() {
		return streetId;
	}

	public void setStreetId(Long streetId) {
		this.streetId = streetId;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}
}
