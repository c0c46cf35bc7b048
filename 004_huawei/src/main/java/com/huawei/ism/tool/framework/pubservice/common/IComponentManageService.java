package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.pubservice.entity.AbstractToolComponent;

import java.util.List;

/**组件管理接口，返回的动作或者面板对象都是由该接口的实现提供。<br/>
 * 各个组件模块点击事件处理要通过本接口进行，将数据并填充到结构树中
 * 
 *
 */
public interface IComponentManageService extends IPublicService {

    /** 
     * 保存组件列表
     * @param toolComponentList 组件列表
     */
    void saveComponents(List<? extends AbstractToolComponent> toolComponentList);
    
    /** 
     * 保存组件
     * @param toolComponent 组件信息
     */
    void saveComponent(AbstractToolComponent toolComponent);

    /**
     * 移除组件
     * @param toolComponentList 组件信息列表
     */
    void removeComponentList(List<Object> toolComponentList);
    
    /**
     * @param classLoader 类加载器
     * @param componentUuid 组件的uuid
     */
    void removeComponentByUuid(ClassLoader classLoader, String componentUuid);

    /**
     * @param classLoader 类加载器
     * @param componentUuid 组件的uuid
     * @return 组件的对象
     */
    AbstractToolComponent getComponentByUuid(ClassLoader classLoader, String componentUuid);
    
    /** 移除指定类加载器加载的所有组件
     * @param loader 类加载器
     */
    void removAllComponentByClassLoader(ClassLoader loader);
    
}
