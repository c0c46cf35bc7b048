package com.huawei.ism.tool.framework.pubservice.common.inspect;

import com.huawei.ism.tool.framework.pubservice.common.IPublicService;

/**
 * 巡检更换帮助包服务
 */
public interface ICheckPackageChangedService extends IPublicService {
    /**
     * 判断是否需要更换帮助包 
     * @param hwPDN
     * @param currentVersion
     * @param targetVersion
     * @param oldStandardSystemName
     * @return
     *         true：表示本工具需要更换帮助包或选择的帮助包文件版本不存在
     *         false：表示不需要更换帮助包或用户已经选择的帮助包文件版本存在
     */
    boolean isShouldSwitchPackage(String hwPDN, String currentVersion, String targetVersion, String oldStandardSystemName);
    
    /**
     * 判断是否存在帮助包
     * @return 是否存在帮助包
     */
    boolean isHasPackage(String defaultVerison, String softwareType);
}
