/*
 * Stores a title's name and description per language code and looks both up by the language part
 * of a Locale, so a zh_CN locale reads the "zh" entry and an unknown language gives null.
 */
package com.huawei.ism.tool.obase.flow.ui;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 子流程标题
 * 
 *
 */
public class Title {
	private Map<String, String> lanNameMap = new HashMap<String, String>();
	private Map<String, String> lanDescMap = new HashMap<String, String>();

	public void addName(String lan, String name) {
		lanNameMap.put(lan, name);
	}

	public void addDesc(String lan, String desc) {
		lanDescMap.put(lan, desc);
	}

	public String getName(Locale loc) {
		return lanNameMap.get(loc.getLanguage());
	}

	public String getDesc(Locale loc) {
		return lanDescMap.get(loc.getLanguage());
	}
}
