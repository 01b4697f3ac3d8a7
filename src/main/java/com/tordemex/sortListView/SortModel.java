/*
 * Plain holder for one row of the sorted list: a numeric id, a display name and the group letter
 * the row is filed under, reached only through getters and setters.
 */
package com.tordemex.sortListView;

/**
 * 排序列表的一行：id、名称、分组字母（A-Z 或 #）
 */
public class SortModel {
	private int id;
	private String name;
	private String sortLetters;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
