/*
 * Read-only car brand entry: numeric ID, display name and the first letter of its pinyin.
 */
package com.tordemex.models.bean;

/**
 * 汽车品牌：id、名称、拼音首字母
 */
public class carbrandjsonbean {
	private int CarBrandID;
	private String CarBrandName;
	private String FirstLetter;

	public int getCarBrandID() {
		return CarBrandID;
	}

	public String getCarBrandName() {
		return CarBrandName;
	}

	public String getFirstLetter() {
		return FirstLetter;
	}
}
