package com.tordemex.models.bean.json;

/**
 * 回复的 Value 为 T 类型
 */
public class JsonBeanBaseType<T> extends JsonBeanBase {
	T Value;

	public T getValue() {
		return Value;
	}
}
