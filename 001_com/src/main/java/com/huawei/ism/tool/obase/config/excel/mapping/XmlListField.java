package com.huawei.ism.tool.obase.config.excel.mapping;

/**
 * 字段列表项
 */
public class XmlListField extends XmlField {
	/**
	 * 标识当前类的创建方式(true-虚类；false-实类)
	 */
	private boolean virtual = false;

	/**
	 * 字段数据是否允许为空
	 */
	private boolean allowBlank = true;

	/**
	 * 初始化创建字段列表项
	 *
	 * @param vListField true代表是虚类中的成员列表项，false代表是实类中的成员列表项
	 */
	public XmlListField(final boolean vListField) {
		super();
		// Fixed at construction; no setter changes it later.
		this.virtual = vListField;
	}

	/**
	 * 判断是否是虚拟类
	 *
	 * @return virtual true为虚拟类，false为实际类
	 */
	public boolean isVirtual() {
		return virtual;
	}

	/**
	 * 获取当前字段是否允许输入为空
	 * @return 字段是否允许输入为空
	 */
	public boolean isAllowBlank() {
		return allowBlank;
	}

	/**
	 * 解析该字段的是否允许输入为空
	 * @param allow 字段是否允许输入为空
	 */
	public void setAllowBlank(final String allow) {
		// Blank is allowed by default; only a case-insensitive "false" turns it off, and no later
		// call can turn it back on.
		if ("false".equalsIgnoreCase(allow)) {
			this.allowBlank = false;
		}
	}
}
