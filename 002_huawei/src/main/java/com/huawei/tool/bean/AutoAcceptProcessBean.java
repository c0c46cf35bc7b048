package com.huawei.tool.bean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 用于存放自动化验收测试结果信息
 *
 */
@Getter
@Setter
@AllArgsConstructor
@Builder(toBuilder = true)
@NoArgsConstructor
public class AutoAcceptProcessBean
{
	/**
	 * 产品名称
	 */
	private String productName;
	/**
	 * 环境名称
	 */
	private String environmentName;
	
	/**
	 * 用例名称
	 */
	private String caseName;
	
	/**
	 * 用例目的
	 */
	private String objective;
	/**
	 * 预置条件
	 */
	private String prerequisites;
	/**
	 * 用例步骤
	 */
	private String procedure;
	/**
	 * 预期结果
	 */
	private String expectedResult;
	/**
	 * 测试结果
	 */
	private String testResult;
	/**
	 * 备注
	 */
	private String remarks;
	/**
	 * 验收条目id
	 */
	private Long itemId;
	
	/**
	 * 结果快照
	 */
	private List<String> snapShotList;
}
