/*
 * Holds a reply made of a numeric status code and one nested record with an amount and a company
 * name. Both classes are plain serializable holders that only store and return values, so their
 * field names and types define the data's shape.
 */
package com.tordemex.passager.official.model;

import java.io.Serializable;

/**
 * 公务车账户信息：余额与单位
 */
public class AccountInfoBean implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * The amount is a double, so it is a binary floating-point value, not an exact decimal.
         */
        private double money;
        private String company;

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }
}
