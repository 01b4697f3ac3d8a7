/*
 * Stores one place as a name plus latitude and longitude doubles. SubmitOrderBean keeps two of
 * these, one for the start and one for the end of a trip.
 */
package com.tordemex.passager.official.model;

import java.io.Serializable;

/**
 * 公务车地址：名称与经纬度
 */
public class AddressBean implements Serializable {

    private String name;
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
