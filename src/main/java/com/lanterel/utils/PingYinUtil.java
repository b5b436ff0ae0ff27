/*
 * Turns Chinese characters into lower-case toneless pinyin one char at a time, using one output
 * format configured once in the static block; chars with no pinyin are copied unchanged.
 */
package com.lanterel.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingYinUtil {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, e.g. 女 becomes nv.
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** 汉字转为小写拼音(不带声调), 其他字符不变 */
	public static String getPingYin(String src) {
		StringBuilder sb = new StringBuilder();
		for (char c : src.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// 长 is forced to chang whatever the lookup returned, e.g. "长安" yields "changan".
			if (c == '长') {
				// pinyin4j lists zhang first; names read it chang (长城, 长安)
				sb.append("chang");
			} else if (py != null && py.length > 0) {
				// Polyphonic characters take only the first reading; a null or empty array, as for
				// Latin letters, falls through to copying the char.
				sb.append(py[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
