/*
 * Login response that extends JsonBeanBase with the user profile as Value.
 */
package com.tordemex.models.bean.json;

import com.tordemex.models.bean.UserBean;

/**
 * 登录回复：Value 为用户资料（含 ticket）
 */
public class JsonBeanLogin extends JsonBeanBase {
	UserBean Value;

	public UserBean getValue() {
		return Value;
	}
}
