package com.huawei.ism.tool.framework.pubservice.common;

/**场景面板布局排布格式服务
 */
public interface ISceneClassifyService extends IPublicService {
    /**
     * 批量添加工具字段
     * 
     * @param sceneInfos 面板信息
     */
    void batchAddToolField(Object sceneInfos);
}
