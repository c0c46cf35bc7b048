/*
 * Holds the outcome of one check item as plain strings: its name, result, result detail, general
 * detail, node IP, execution time, remaining time and progress. Each field has a getter and setter
 * with no validation or conversion. No field has an initial value, so each getter returns null
 * until its setter has been called.
 */
package com.huawei.ism.tool.framework.pubservice.silentprocess;

public class ProcessItem {
  /**
   * These upper-case result values are meant for checkResult, but setCheckResult accepts any
   * string and nothing here checks it against them. They also differ in case from the lower-case
   * result values in SilentProcessData.
   */
  public static final String RESULT_SUCCESS = "SUCCESS";

  public static final String RESULT_FAILED = "FAILED";

  public static final String RESULT_RUNNING = "RUNNING";

  // 检查项名称
  private String itemName;
  // 检查结果
  private String checkResult;

  // 检查结果详情
  private String checkResultDetail;

  // 执行时间
  private String excuteTime;

  // 节点ip
  private String nodeIp;

  // 详情
  private String detail;

  // 剩余时间
  private String remainTime;

  // 进度
  private String progress;

  /**
   * Execution time is kept as a string in whatever format the caller supplies; the field name
   * keeps its spelling.
   */
  public String getExcuteTime() {
    return this.excuteTime;
  }

  public void setExcuteTime(String excuteTime) {
    this.excuteTime = excuteTime;
  }

  public String getNodeIp() {
    return nodeIp;
  }

  public void setNodeIp(String nodeIp) {
    this.nodeIp = nodeIp;
  }

  public String getRemainTime() {
    return this.remainTime;
  }

  public void setRemainTime(String remainTime) {
    this.remainTime = remainTime;
  }

  public String getProgress() {
    return this.progress;
  }

  public void setProgress(String progress) {
    this.progress = progress;
  }

  /**
   * 获取检查结果详情
   * 
   * @return 检查结果详情
   */
  public String getCheckResultDetail() {
    return checkResultDetail;
  }

  /**
   * 设置检查结果详情
   * 
   * @param checkResultDetail 检查结果详情
   */
  public void setCheckResultDetail(String checkResultDetail) {
    this.checkResultDetail = checkResultDetail;
  }

  /**
   * 获取检查项名称
   * 
   * @return 检查项名称
   */
  public String getItemName() {
    return this.itemName;
  }

  /**
   * 设置检查项名称
   * 
   * @param itemName 检查项名称
   */
  public void setItemName(String itemName) {
    this.itemName = itemName;
  }

  /**
   * 获取检查结果
   * 
   * @return 检查结果
   */
  public String getCheckResult() {
    return this.checkResult;
  }

  /**
   * 设置检查结果
   * 
   * @param checkResult 检查结果
   */
  public void setCheckResult(String checkResult) {
    this.checkResult = checkResult;
  }

  /**
   * 获取详情
   * 
   * @return 详情
   */
  public String getDetail() {
    return detail;
  }

  /**
   * 设置详情
   * 
   * @param detail 详情
   */
  public void setDetail(String detail) {
    this.detail = detail;
  }
}
