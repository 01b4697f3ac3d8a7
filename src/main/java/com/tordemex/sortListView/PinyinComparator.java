/*
 * Orders models by their group letter string, treating a null or # group as greater than any
 * letter.
 */
package com.tordemex.sortListView;

import java.util.Comparator;

/**
 * 按分组字母排序，# 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		return key(o1).compareTo(key(o2));
	}

	private static String key(SortModel m) {
		String s = m.getSortLetters();
		// The character { follows z in character order, so mapping # and null to it puts them
		// last. The comparison is case-sensitive, so uppercase letters sort before lowercase ones.
		return s == null || "#".equals(s) ? "{" : s;
	}
}
