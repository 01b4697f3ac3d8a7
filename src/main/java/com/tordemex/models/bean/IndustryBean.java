/*
 * Read-only industry entry that pairs a numeric ID with its display name.
 */
package com.tordemex.models.bean;

/**
 * 行业
 */
public class IndustryBean {
	private int IndustryID;
	private String IndustryName;

	public int getIndustryID() {
		return IndustryID;
	}

	public String getIndustryName() {
		return IndustryName;
	}
}
