/*
 * Wraps a status code and a list of car records. The record type declares nothing itself and
 * inherits every field from OfficialOrderListBean.DataBean.BustableBean, so a change there changes
 * this type too.
 */
package com.tordemex.passager.official.model;

import java.io.Serializable;
import java.util.List;

/**
 * 公务车车辆列表
 */
public class CarListBean implements Serializable {

    private int code;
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

    /** 一辆车，与订单里的车辆(bustable)同形 */
    public static class DataBean extends OfficialOrderListBean.DataBean.BustableBean {
    }
}
