/*
 * Response wrapping the new order's id in Value.Id; when Value is never set getValue returns null,
 * so check it before reading Id.
 */
package com.tordemex.passager.longtrip.model;

import com.tordemex.passager.moudel.BaseBean;

import java.io.Serializable;

/**
 * Describe : 提交长途订单的结果，Value 为新订单的 ID
 */
public class SubmitOrderResultBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    private ValueBean Value;

    public ValueBean getValue() {
        return Value;
    }

    public void setValue(ValueBean Value) {
        this.Value = Value;
    }

    public static class ValueBean implements Serializable {

        /**
         * Primitive, so an unset id reads as 0.
         */
        private int Id;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }
    }
}
