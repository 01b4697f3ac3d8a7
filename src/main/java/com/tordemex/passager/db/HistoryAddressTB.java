/*
 * ActiveAndroid model for a row of the HistoryAddressTB table: an address name, its detail text,
 * and latitude and longitude stored as doubles.
 */
package com.tordemex.passager.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "HistoryAddressTB")
public class HistoryAddressTB extends Model {

    /**
     * 地址名
     */
    @Column(name = "AddrName")
    public String address;

    @Column(name = "AddrDetail")
    public String addressDetail;
    /**
     * 纬度信息
     */
    @Column(name = "AddrLat")
    public double lat;

    /**
     * 经度信息
     */
    @Column(name = "AddrLon")
    public double lon;


}
