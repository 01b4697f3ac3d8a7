/*
 * Maps Chinese characters to lowercase initial letters of their pinyin by computing each
 * character's GB2312 area-position code and finding the letter range that contains it. Characters
 * outside these ranges are returned unchanged.
 */
package com.tordemex.sortListView;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母：GB2312 一级汉字按拼音排列，按各声母第一个字的区位码查出首字母；
 * 其它字符原样保留
 */
public class CharacterParser {
	private static final CharacterParser instance = new CharacterParser();
	private static final Charset GB2312 = Charset.forName("GB2312");
	/** 各首字母第一个汉字的区位码，最后一项为一级汉字的结束 */
	private static final int[] AREA_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
	/**
	 * 23 letters against 24 bounds, so entry i covers the range from AREA_POS[i] up to AREA_POS[i
	 * + 1].
	 */
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

	public static CharacterParser getInstance() {
		return instance;
	}

	/** 每个一级汉字换成其拼音首字母（小写），如 "奥迪" → "ad" */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			sb.append(initial(c));
		}
		return sb.toString();
	}

	private char initial(char c) {
		byte[] b = String.valueOf(c).getBytes(GB2312);
		// Only two-byte GB2312 encodings can be Chinese characters; ASCII and other characters
		// pass through.
		if (b.length != 2) {
			return c;
		}
		// Subtracting 0xA0 from each byte gives the area and position numbers. For example, bytes
		// 0xB0 0xA1 give 16 * 100 + 1 = 1601, which falls in the first range and yields a.
		int code = ((b[0] & 0xff) - 0xa0) * 100 + ((b[1] & 0xff) - 0xa0);
		for (int i = 0; i < LETTERS.length(); i++) {
			if (code >= AREA_POS[i] && code < AREA_POS[i + 1]) {
				return LETTERS.charAt(i);
			}
		}
		// Codes below 1601 or at 5590 and above match no range and keep the original character.
		return c;
	}
}
