package com.huawei.ism.tool.obase.license;

import com.huawei.ism.tool.obase.exception.ToolException;

/**
 * License获取服务接口
 * 
 *
 */
public interface ILicenseServiceIntf {
    /**
     * @param dlsPath ：license文件路径+名字
     * @return License ： 自己创建的负责解析，管理License对象
     * @throws ToolException
     */
    License getLicense(String dlsPath) throws ToolException;

}
