/*
 * Read-only taxi company entry that exposes only its Name.
 */
package com.tordemex.models.bean;

/**
 * 出租车公司
 */
public class TCBean {
	private String Name;

	public String getName() {
		return Name;
	}
}
