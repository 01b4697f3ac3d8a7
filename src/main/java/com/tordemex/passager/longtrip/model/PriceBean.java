/*
 * Holds a price lookup reply: Flag, Code and Msg wrap one ValueBean that gives a single Price for
 * a start city and an end city and area, plus a creation time and two further strings. The route
 * fields use the same names and types as the order records in LongTripOrderBean.ValueBean. Getters
 * and setters only store and return values.
 */
package com.tordemex.passager.longtrip.model;

import java.io.Serializable;

/**
 * Describe : 价格数据
 */

public class PriceBean implements Serializable{

    private boolean Flag;
    /**
     * Value is null until set, so callers must check it before reading Price; a missing Value and
     * a price of 0.0 are different cases.
     */
    private ValueBean Value;
    private int Code;
    private String Msg;

    public boolean isFlag() {
        return Flag;
    }

    public void setFlag(boolean Flag) {
        this.Flag = Flag;
    }

    public ValueBean getValue() {
        return Value;
    }

    public void setValue(ValueBean Value) {
        this.Value = Value;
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

    /**
     * Like every nested class in these files, it implements Serializable, which Java requires of
     * each object reached from a serialized PriceBean.
     */
    public static class ValueBean implements Serializable {

        private int ID;
        private String CreatedTime;
        /**
         * Price defaults to 0.0, and values such as 0.1 have no exact binary form, so equality
         * checks against other prices can fail after arithmetic.
         */
        private double Price;
        private int EndCityID;
        private String EndCityName;
        private int EndAreaID;
        private String EndAreaName;
        private int StartCityID;
        private String StartCityName;
        private String IdentityKey;
        private String Table;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public int getEndCityID() {
            return EndCityID;
        }

        public void setEndCityID(int EndCityID) {
            this.EndCityID = EndCityID;
        }

        public String getEndCityName() {
            return EndCityName;
        }

        public void setEndCityName(String EndCityName) {
            this.EndCityName = EndCityName;
        }

        public int getEndAreaID() {
            return EndAreaID;
        }

        public void setEndAreaID(int EndAreaID) {
            this.EndAreaID = EndAreaID;
        }

        public String getEndAreaName() {
            return EndAreaName;
        }

        public void setEndAreaName(String EndAreaName) {
            this.EndAreaName = EndAreaName;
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

        public String getIdentityKey() {
            return IdentityKey;
        }

        public void setIdentityKey(String IdentityKey) {
            this.IdentityKey = IdentityKey;
        }

        public String getTable() {
            return Table;
        }

        public void setTable(String Table) {
            this.Table = Table;
        }
    }
}
