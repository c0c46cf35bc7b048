package com.huawei.tool.bean;

import lombok.Data;

/**
 * 用于存放自动化验收测试结果信息
 *
 */
@Data
public class AutoAcceptResultBean
{
	/**
	 * 验收条目id
	 */
	private Long itemId;
	
	/**
	 * 验收条目验收结果
	 */
	private String itemResult;
	
	/**
	 * 产品名称
	 */
	private String productName;
	
	/**
	 * 环境名称
	 */
	private String environmentName;
	
	/**
	 * 关联任务明细id
	 */
	private Long taskDetailId;
	
	/**
     * 关联任务id
     */
    private Long taskId;
}
