/*
 * Typed cancel-order response that uses only the inherited Code and Msg.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

/**
 * 取消订单的返回
 */
public class CancelBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
