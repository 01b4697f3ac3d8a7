/*
 * Holds one place for display: a map SDK LatLng plus name, address and city strings, with no
 * logic.
 */
package com.tordemex.passager.official.model;

import com.baidu.mapapi.model.LatLng;

/**
 * 地址搜索结果的一行
 */
public class AddressModel {

    private LatLng latLng;
    private String name;
    private String address;
    /**
     * city has a setter but no getter, so code outside this class cannot read it back.
     */
    private String city;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
