/*
 * Gathers what is chosen while booking: company and user ids, the chosen car and driver records, a
 * type flag, start and end times as strings, and start and end places. It implements Serializable
 * so it can be put into an Intent and passed between screens. Nothing here checks that the fields
 * fit together, for example that the end time follows the start time.
 */
package com.tordemex.passager.official.model;

import java.io.Serializable;

/**
 * 预约公务车时填写的订单，只在界面之间传递。type：0 包车，1 临时
 */
public class SubmitOrderBean implements Serializable {

    private int companyId;
    private int userId;
    /**
     * Keeps the whole car list record, so it carries every field inherited from the order's car
     * type, not just an id.
     */
    private CarListBean.DataBean car;
    private DriverListBean.DataBean driver;
    /**
     * Only 0 and 1 are described; any other int is stored unchanged.
     */
    private int type;
    /**
     * Times are plain strings, and no format is enforced here; the screen that sets them decides
     * it.
     */
    private String startTime;
    private String endTime;
    private AddressBean startAddress;
    private AddressBean endAddress;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public CarListBean.DataBean getCar() {
        return car;
    }

    public void setCar(CarListBean.DataBean car) {
        this.car = car;
    }

    public DriverListBean.DataBean getDriver() {
        return driver;
    }

    public void setDriver(DriverListBean.DataBean driver) {
        this.driver = driver;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public AddressBean getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(AddressBean startAddress) {
        this.startAddress = startAddress;
    }

    public AddressBean getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(AddressBean endAddress) {
        this.endAddress = endAddress;
    }
}
