/*
 * Holds an ordered list of child XmlField definitions so that a field can act as a container;
 * getFieldList hands out a copy, so changes to that copy do not reach the stored list.
 */
package com.huawei.ism.tool.obase.config.excel.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟字段，作为容器包含内部字段
 */
public class XmlVField extends XmlField {
	/**
	 * 虚拟字段所构成的字段列表(虚拟字段构成的容器)
	 */
	private List<XmlField> fieldList = new ArrayList<XmlField>();

	/**
	 * 返回FieldList
	 *
	 * @return {@link #fieldList}
	 */
	public List<XmlField> getFieldList() {
		final List<XmlField> xList = new ArrayList<XmlField>();
		xList.addAll(this.fieldList);
		return xList;
	}

	/**
	 * 添加class的字段列表成员
	 *
	 * @param xField XmlField
	 * @return boolean
	 */
	public boolean addField(final XmlField xField) {
		// A null child is rejected with false rather than stored.
		if (null != xField) {
			this.fieldList.add(xField);
			return true;
		} else {
			return false;
		}
	}
}
