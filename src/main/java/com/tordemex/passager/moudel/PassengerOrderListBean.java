/*
 * Wraps a list reply whose Value holds OrderServiceBeanBase.OrderServiceBean entries, the same
 * type a single-order reply uses. Value stays null until set.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;
import java.util.List;

public class PassengerOrderListBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = -1453071848080958861L;

	private List<OrderServiceBeanBase.OrderServiceBean> Value;

	public List<OrderServiceBeanBase.OrderServiceBean> getValue() {
		return Value;
	}

	public void setValue(List<OrderServiceBeanBase.OrderServiceBean> value) {
		Value = value;
	}

}
