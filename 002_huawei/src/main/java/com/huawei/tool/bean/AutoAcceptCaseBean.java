package com.huawei.tool.bean;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 用于存放自动化验收测试案例信息
 *
 */
@Getter
@Setter
@AllArgsConstructor
@Builder(toBuilder = true)
@NoArgsConstructor
public class AutoAcceptCaseBean
{
	/**
	 * 完整类名
	 */
	private String className;
	
	/**
	 * 序号
	 */
	private String id;
	
	/**
	 * 案例名称
	 */
	private String caseName;
	
	/**
	 * 案例结果
	 */
	private Integer result;
	
	/**
	 * 耗时
	 */
	private float consumeTime;
	
	/**
	 * 自定义属性
	 */
	private Map<String,Object> attributeMap;
	
}
