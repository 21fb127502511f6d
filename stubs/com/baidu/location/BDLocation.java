// Stand-in for the Baidu location SDK's result (com.baidu.location.BDLocation), which no registry
// serves. The stand-in LocationClient only ever hands out a failed result.
package com.baidu.location;

public class BDLocation {
    public static final int TypeServerError = 167;

    private int locType;
    private String city;
    private String district;

    public BDLocation() {
    }

    BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
