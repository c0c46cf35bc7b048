package com.huawei.ism.tool.obase.listener;

/**
 * 可以通过MANAGER_SERVICE_NAMING方式的service名字对服务的实现化对象的代理进行访问
 * 对象是服务的代理, 是对外的围墙, 通过实现接口中的方法来访问服务,诸如：
 * INodeService exportNode = (INodeService) path.getService(INodeService.EXPORT_SERVICE_NAMING);
 *                 
 * exportNode.export(config,objs,file); 
 * 规定全局的打印服务, 它的优先级比其他所有的纯接口服务要低
 * 
 *
 */
public interface IToolService {
}
