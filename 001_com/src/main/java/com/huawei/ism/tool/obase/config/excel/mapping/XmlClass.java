package com.huawei.ism.tool.obase.config.excel.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapping description of one class; the field list keeps insertion order and may mix plain, list
 * and virtual fields.
 */
public class XmlClass {
	/**
	 * class的类型
	 */
	private String type;
	
	/**
	 * class的合法性校验方法
	 */
	private String validator;
	
	/**
	 * 命名关键字
	 */
	private String namingKey;
	
	/**
	 * 名称字段
	 */
	private String namingField;
	
	/**
	 * 开始标签
	 */
	private String startTag;
	
	/**
	 * 是否包含标题
	 */
	private String hasTitle;
	
	/**
	 * 是否包含标题的布尔值判断
	 */
	private boolean bHasTitle;
	
	/**
	 * 类字段清单
	 */
	private List<XmlField> xmlFieldList = new ArrayList<XmlField>();

	/**
	 * 返回FieldList
	 * 
	 * @return {@link #xmlFieldList}
	 */
	public List<XmlField> getFieldList() {
		// Returns a copy, so callers cannot change the field list; only addField adds entries.
		List<XmlField> xmlFiledList = new ArrayList<XmlField>();
		xmlFiledList.addAll(xmlFieldList);
		return xmlFiledList;
	}

	/**
	 * 添加class的字段列表成员
	 * 
	 * @param xField XmlField
	 * @return boolean
	 */
	public boolean addField(final XmlField xField) {
		// Null fields are refused and reported by returning false rather than stored.
		if (null != xField) {
			this.xmlFieldList.add(xField);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 返回输入startTag
	 * 
	 * @return {@link #startTag}
	 */
	public String getStartTag() {
		return startTag;
	}

	/**
	 * 设置类的唯一标识
	 * 
	 * @param startTag 开始标签
	 */
	public void setStartTag(final String startTag) {
		this.startTag = startTag;
	}

	/**
	 * 获得class的类型
	 * 
	 * @return {@link #type}
	 */
	public String getType() {
		return type;
	}

	/**
	 * 设置class的类型
	 * 
	 * @param type 类型
	 */
	public void setType(final String type) {
		this.type = type;
	}

	/**
	 * 获得是否包含标题的原始信息
	 * 
	 * @return {@link #hasTitle}
	 */
	public String getHasTitle() {
		return hasTitle;
	}

	/**
	 * 判断该class是否包含有标题
	 * 
	 * @return boolean true为包含，否则false
	 */
	public boolean withTitle() {
		return this.bHasTitle;
	}

	/**
	 * 设置是否包含标题
	 * 
	 * @param hasTie 是否包含标题
	 */
	public void setHasTitle(final String hasTie) {
		this.hasTitle = hasTie;
		// Only a case-insensitive "true" gives true; null, blank or any other text gives false,
		// while the raw text is kept for getHasTitle.
		this.bHasTitle = Boolean.parseBoolean(hasTie);
	}

	/**
	 * 获得class合法性校验方法
	 * 
	 * @return {@link #validator}
	 */
	public String getValidator() {
		return validator;
	}

	/**
	 * 设定class合法性校验方法
	 * 
	 * @param validator 校验方法
	 */
	public void setValidator(final String validator) {
		this.validator = validator;
	}

	/**
	 * 获取属性中标准名称字段
	 * @return {@link #namingField}
	 */
	public String getNamingField() {
		return namingField;
	}

	/**
	 * 设置属性中标准名称字段
	 * @param namingField 名称字段
	 */
	public void setNamingField(final String namingField) {
		this.namingField = namingField;
	}

	/**
	 * 获取命名关键字
	 * @return {@link #namingKey}
	 */
	public String getNamingKey() {
		return namingKey;
	}

	/**
	 * 设置命名关键字
	 * @param namingKey 名称
	 */
	public void setNamingKey(final String namingKey) {
		this.namingKey = namingKey;
	}

}
