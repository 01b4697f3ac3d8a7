/*
 * Holds a payment reply in the same Flag, Code, Msg and ValueBean shape as AliPayBean. Here,
 * though, ValueBean types AppWechatParam as an AppWechatParamBean of strings and leaves
 * AlipayParam as Object. Setters and getters only store and return values, with no checks or
 * conversion. Because every nested class is Serializable, the whole reply can go through Java
 * serialization as long as the Object-typed fields hold serializable values.
 */
package com.tordemex.passager.longtrip.model;

import java.io.Serializable;

/**
 * Describe : 微信支付请求参数
 */

public class WeChatPayBean implements Serializable{

    private boolean Flag;
    /**
     * Value is null until set, so check it before calling getAppWechatParam to avoid a
     * NullPointerException.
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

    public static class ValueBean implements Serializable {

        /**
         * CheckoutResult defaults to 0 when never set, and no meaning is given to its values here.
         */
        private int CheckoutResult;
        private Object JsWechatParam;
        private AppWechatParamBean AppWechatParam;
        private Object AlipayParam;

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

        public AppWechatParamBean getAppWechatParam() {
            return AppWechatParam;
        }

        public void setAppWechatParam(AppWechatParamBean AppWechatParam) {
            this.AppWechatParam = AppWechatParam;
        }

        public Object getAlipayParam() {
            return AlipayParam;
        }

        public void setAlipayParam(Object AlipayParam) {
            this.AlipayParam = AlipayParam;
        }

        /**
         * Every field is kept exactly as given, and nothing here builds, orders or checks these
         * strings.
         */
        public static class AppWechatParamBean implements Serializable {

            private String AppID;
            private String NonceStr;
            private String PrepayID;
            private String MchID;
            /**
             * Timestamp is a String rather than a number, so a numeric value must be converted
             * before it is stored here.
             */
            private String Timestamp;
            /**
             * Sign is typed Object while its neighbours are String, so a caller reading it must
             * cast or convert it, and a value that is not Serializable breaks Java serialization
             * of the reply.
             */
            private Object Sign;
            private String Key;

            public String getAppID() {
                return AppID;
            }

            public void setAppID(String AppID) {
                this.AppID = AppID;
            }

            public String getNonceStr() {
                return NonceStr;
            }

            public void setNonceStr(String NonceStr) {
                this.NonceStr = NonceStr;
            }

            public String getPrepayID() {
                return PrepayID;
            }

            public void setPrepayID(String PrepayID) {
                this.PrepayID = PrepayID;
            }

            public String getMchID() {
                return MchID;
            }

            public void setMchID(String MchID) {
                this.MchID = MchID;
            }

            public String getTimestamp() {
                return Timestamp;
            }

            public void setTimestamp(String Timestamp) {
                this.Timestamp = Timestamp;
            }

            public Object getSign() {
                return Sign;
            }

            public void setSign(Object Sign) {
                this.Sign = Sign;
            }

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }
        }
    }
}
