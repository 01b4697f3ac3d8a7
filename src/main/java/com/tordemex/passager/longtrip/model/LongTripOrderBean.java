/*
 * Holds a reply that lists long-trip orders: Flag, Code and Msg sit beside a List of ValueBean
 * records, one per order. Each record carries IDs, the start and end city and area, a people
 * count, a price, a status and several times kept as raw strings. No method parses, checks or
 * copies a value, and each getter returns exactly what its setter stored.
 */
package com.tordemex.passager.longtrip.model;

import java.io.Serializable;
import java.util.List;

public class LongTripOrderBean implements Serializable{

    /**
     * Primitive fields default to false or 0, and Msg and Value default to null until set, so a
     * caller cannot tell an unset Code from a Code of 0.
     */
    private boolean Flag;
    private int Code;
    private String Msg;
    /**
     * PriceBean, AliPayBean and WeChatPayBean each hold one ValueBean, but this class holds a
     * list. The setter keeps the caller's list reference, so later changes to that list show
     * through getValue. A null Value and an empty list are separate states to check for.
     */
    private List<ValueBean> Value;

    public boolean isFlag() {
        return Flag;
    }

    public void setFlag(boolean Flag) {
        this.Flag = Flag;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public List<ValueBean> getValue() {
        return Value;
    }

    public void setValue(List<ValueBean> Value) {
        this.Value = Value;
    }

    /**
     * Each field is a flat value, and city and area names are stored beside their numeric IDs with
     * nothing here keeping the two in step.
     */
    public static class ValueBean implements Serializable {

        private int ID;
        private int AccountID;
        private int DriverID;
        /**
         * StartTime and the other time fields (SingleTime, EndTime, CancelTime, PayTime) are plain
         * strings, so any ordering needs parsing by the caller; compared as strings, "10:00" sorts
         * before "9:00".
         */
        private String StartTime;
        private int StartCityID;
        private String StartCityName;
        private String StartPlace;
        /**
         * StartCoordinate is typed Object, so its shape depends only on what is stored, and it
         * must be Serializable for the record to pass through Java serialization.
         */
        private Object StartCoordinate;
        private int EndCityID;
        private int EndAreaID;
        private String EndCityName;
        private String EndAreaName;
        private int PeopleNumber;
        private String UserName;
        private String SingleTime;
        private int OrderStatus;
        /**
         * Price is a binary double, so arithmetic can drift: 0.1 plus 0.2 gives
         * 0.30000000000000004, which matters if totals are compared or shown without rounding.
         */
        private double Price;
        private String EndTime;
        private String CancelTime;
        private String PayTime;
        private String PhoneNumber;
        private String EndPlace;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getAccountID() {
            return AccountID;
        }

        public void setAccountID(int AccountID) {
            this.AccountID = AccountID;
        }

        public int getDriverID() {
            return DriverID;
        }

        public void setDriverID(int DriverID) {
            this.DriverID = DriverID;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public int getStartCityID() {
            return StartCityID;
        }

        public void setStartCityID(int StartCityID) {
            this.StartCityID = StartCityID;
        }

        public String getStartCityName() {
            return StartCityName;
        }

        public void setStartCityName(String StartCityName) {
            this.StartCityName = StartCityName;
        }

        public String getStartPlace() {
            return StartPlace;
        }

        public void setStartPlace(String StartPlace) {
            this.StartPlace = StartPlace;
        }

        public Object getStartCoordinate() {
            return StartCoordinate;
        }

        public void setStartCoordinate(Object StartCoordinate) {
            this.StartCoordinate = StartCoordinate;
        }

        public int getEndCityID() {
            return EndCityID;
        }

        public void setEndCityID(int EndCityID) {
            this.EndCityID = EndCityID;
        }

        public int getEndAreaID() {
            return EndAreaID;
        }

        public void setEndAreaID(int EndAreaID) {
            this.EndAreaID = EndAreaID;
        }

        public String getEndCityName() {
            return EndCityName;
        }

        public void setEndCityName(String EndCityName) {
            this.EndCityName = EndCityName;
        }

        public String getEndAreaName() {
            return EndAreaName;
        }

        public void setEndAreaName(String EndAreaName) {
            this.EndAreaName = EndAreaName;
        }

        public int getPeopleNumber() {
            return PeopleNumber;
        }

        public void setPeopleNumber(int PeopleNumber) {
            this.PeopleNumber = PeopleNumber;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getSingleTime() {
            return SingleTime;
        }

        public void setSingleTime(String SingleTime) {
            this.SingleTime = SingleTime;
        }

        public int getOrderStatus() {
            return OrderStatus;
        }

        public void setOrderStatus(int OrderStatus) {
            this.OrderStatus = OrderStatus;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getCancelTime() {
            return CancelTime;
        }

        public void setCancelTime(String CancelTime) {
            this.CancelTime = CancelTime;
        }

        public String getPayTime() {
            return PayTime;
        }

        public void setPayTime(String PayTime) {
            this.PayTime = PayTime;
        }

        public String getPhoneNumber() {
            return PhoneNumber;
        }

        public void setPhoneNumber(String PhoneNumber) {
            this.PhoneNumber = PhoneNumber;
        }

        public String getEndPlace() {
            return EndPlace;
        }

        public void setEndPlace(String EndPlace) {
            this.EndPlace = EndPlace;
        }
    }
}
