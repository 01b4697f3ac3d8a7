/*
 * Register response that extends JsonBeanBase; Value is a JoindriverBean carrying the new
 * DriverID.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.JoindriverBean;

/**
 * 司机注册回复：Value 带新司机的 DriverID
 */
public class JsonBeanRegister extends JsonBeanBase {
	JoindriverBean Value;

	public JoindriverBean getValue() {
		return Value;
	}
}
