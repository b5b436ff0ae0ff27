/*
 * A process-wide singleton, created eagerly when the class loads, that delegates spelling to
 * PingYinUtil.getPingYin.
 */
package com.lanterel.cartype;

import com.lanterel.utils.PingYinUtil;

public class CharacterParser {
	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	/** 汉字转拼音, 其他字符不变 */
	public String getSpelling(String chs) {
		return PingYinUtil.getPingYin(chs);
	}
}
