/*
 * Holds a payment reply made of Flag, Code and Msg wrapped around one nested ValueBean, whose
 * AlipayParam holds an AlipayParamBean with two strings. Each level is a mutable holder with
 * getter and setter pairs that only store and return values. Each nested class implements
 * Serializable, so the whole reply can go through Java serialization.
 */
package com.tordemex.passager.longtrip.model;

import java.io.Serializable;

/**
 * Describe : 支付宝实体对象
 */

public class AliPayBean implements Serializable{

    /**
     * Flag and Code keep their primitive defaults, false and 0, until a setter runs, so an unset
     * reply reads as false rather than as missing.
     */
    private boolean Flag;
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

    public static class ValueBean implements Serializable {

        private int CheckoutResult;
        /**
         * JsWechatParam and AppWechatParam are typed Object and accept any value; Java
         * serialization of this bean throws NotSerializableException if either holds an object
         * that is not Serializable.
         */
        private Object JsWechatParam;
        private Object AppWechatParam;
        private AlipayParamBean AlipayParam;

        public int getCheckoutResult() {
            return CheckoutResult;
        }

        public void setCheckoutResult(int CheckoutResult) {
            this.CheckoutResult = CheckoutResult;
        }

        public Object getJsWechatParam() {
            return JsWechatParam;
        }

        public void setJsWechatParam(Object JsWechatParam) {
            this.JsWechatParam = JsWechatParam;
        }

        public Object getAppWechatParam() {
            return AppWechatParam;
        }

        public void setAppWechatParam(Object AppWechatParam) {
            this.AppWechatParam = AppWechatParam;
        }

        public AlipayParamBean getAlipayParam() {
            return AlipayParam;
        }

        public void setAlipayParam(AlipayParamBean AlipayParam) {
            this.AlipayParam = AlipayParam;
        }

        public static class AlipayParamBean implements Serializable {

            private String OrderInfo;
            private String PrivateKey;

            public String getOrderInfo() {
                return OrderInfo;
            }

            public void setOrderInfo(String OrderInfo) {
                this.OrderInfo = OrderInfo;
            }

            public String getPrivateKey() {
                return PrivateKey;
            }

            public void setPrivateKey(String PrivateKey) {
                this.PrivateKey = PrivateKey;
            }
        }
    }
}
