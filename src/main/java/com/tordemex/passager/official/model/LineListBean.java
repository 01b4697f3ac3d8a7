/*
 * Holds a reply made of a status code and a list of routes. Each route gives a start and an end,
 * and each end is an address string plus longitude and latitude doubles. The classes only store
 * values and do no checking, so a route whose coordinates were never set reads 0.0 for both.
 */
package com.tordemex.passager.official.model;

import java.io.Serializable;
import java.util.List;

/**
 * 临时用车的固定线路
 */
public class LineListBean implements Serializable {

    private int code;
    /**
     * Stays null until setData is called. getData returns the stored reference itself rather than
     * a copy.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** 一条线路：起点与终点的名称和经纬度 */
    public static class DataBean implements Serializable {

        /**
         * The start point is its address text, then longitude and latitude as separate doubles, in
         * that order.
         */
        private String startAddress;
        private double startLongitude;
        /**
         * Callers must use getStartLatidude and setStartLatidude exactly as named, while the end
         * point uses getEndLatitude.
         */
        private double startLatidude;
        /**
         * The end point has the same three parts as the start.
         */
        private String endAddress;
        private double endLongitude;
        private double endLatitude;

        public String getStartAddress() {
            return startAddress;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public double getStartLongitude() {
            return startLongitude;
        }

        public void setStartLongitude(double startLongitude) {
            this.startLongitude = startLongitude;
        }

        public double getStartLatidude() {
            return startLatidude;
        }

        public void setStartLatidude(double startLatidude) {
            this.startLatidude = startLatidude;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        public double getEndLongitude() {
            return endLongitude;
        }

        public void setEndLongitude(double endLongitude) {
            this.endLongitude = endLongitude;
        }

        public double getEndLatitude() {
            return endLatitude;
        }

        public void setEndLatitude(double endLatitude) {
            this.endLatitude = endLatitude;
        }
    }
}
