package com.huawei.ism.tool.framework.pubservice.entity;

/**
 * 场景中一个脚本的执行结果
 */
public class SceneStepCollectInfo {
}
