/*
 * Holds the fields a long-trip booking collects: chosen price, start time, passenger count, start
 * and end addresses, and contact name and phone. It does not extend BaseBean, so it has no Code or
 * Msg.
 */
package com.tordemex.passager.longtrip.model;

import java.io.Serializable;

/**
 * Describe : 预约长途时填写的订单，只在界面之间传递
 */
public class SubmitOrderBean implements Serializable {

    /**
     * Serialized along with the order, so a non-null value must itself be Serializable or writing
     * the order throws NotSerializableException.
     */
    private PriceBean.ValueBean priceBean;
    private String startTime;
    /**
     * Starts at 0, so an unset count cannot be told apart from zero passengers.
     */
    private int peopleNumber;
    private String startAdderss;
    private String endAddress;
    private String name;
    private String phoneNumber;

    public PriceBean.ValueBean getPriceBean() {
        return priceBean;
    }

    public void setPriceBean(PriceBean.ValueBean priceBean) {
        this.priceBean = priceBean;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public String getStartAdderss() {
        return startAdderss;
    }

    public void setStartAdderss(String startAdderss) {
        this.startAdderss = startAdderss;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
