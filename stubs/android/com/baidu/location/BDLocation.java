// Stand-in for the Baidu location SDK's BDLocation: a position fix with its address.
package com.baidu.location;

public class BDLocation {
    double latitude, longitude;
    float radius, direction;
    String city, cityCode, addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in meters. */
    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
