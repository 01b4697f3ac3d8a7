/*
 * Holds a reply made of a status code and a list of charge items, each an amount with its label
 * text. There is no logic beyond storing values.
 */
package com.tordemex.passager.official.model;

import java.io.Serializable;
import java.util.List;

/**
 * 公务车价格明细
 */
public class OfficialPriceBean implements Serializable {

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

    /** 一项费用：金额与说明，同订单里的 moneyone 项 */
    public static class DataBean implements Serializable {

        /**
         * The amount is an int here, while AccountInfoBean keeps its money as a double, so amounts
         * from the two classes differ in type.
         */
        private int money;
        private String value;

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
