/*
 * Lists remote inspection scenes, each carrying a lower-case scene string that getScene returns.
 */
package com.huawei.tool.common;

/**
 * 远程巡检场景枚举类，用于对远程巡检场景进行判断
 *
 */

public enum InspectionScene {

  /**
   * 实时巡检
   */
  REALTIMED_CHECK("realTimed_check"),

  /**
   * 周期性巡检
   */
  RENEWAL_CHECK("renewal_check"),

  /**
   * 故障前预测
   */
  WARNING_CHECK("warning_check"),

  /**
   * 升级前巡检
   */
  PREUPGRADE_CHECK("preupgrade_check"),

  /**
   * 升级后巡检
   */
  POSTUPGRADE_CHECK("postupgrade_check"),

  /**
   * 质量审计
   */
  QUALITY_CHECK("quality_check"),

  /**
   * POD节点管理审计检查
   */
  POD_MANAGE_CHECK("pod_manage_check");

  /**
   * 枚举类中的字符串，用于匹配巡检场景名称
   */
  private String scene;

  /** 
   * 构造函数
   */
  InspectionScene(String scene) {
    this.scene = scene;
  }

  /** 
   * 获取巡检场景
   */
  public String getScene() {
    return scene;
  }

  /** 
   * 判断是否符合特定的巡检场景名称
   *
   * @param scene 巡检场景名称
   * @return boolean 
   */
  public static boolean isValidScene(String scene) {
    // Compares against toString(), which here is the constant name, so "QUALITY_CHECK" matches
    // while the scene string "quality_check" does not; null gives false.
    for (InspectionScene s : InspectionScene.values()) {
      if (s.toString().equals(scene)) {
        return true;
      }
    }
    return false;
  }
}
