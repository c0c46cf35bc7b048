package com.huawei.ism.tool.framework.pubservice.common;

import java.io.File;
import java.util.Locale;

/**
 * Public service that decides whether a tool package can be opened remotely and builds its start
 * and stop commands.
 */
public interface IToolStartService extends IPublicService
{

    /**
     * 判断是否支持启动。判断主要有扫描到信息，或以配置在HASH表中
     * 
     * @param toolZip 工具包对象
     * @return true 是，false 否
     */
    public boolean getCanRemoteOpen(File toolZip);

    /**
     * 启动工具命令
     * 
     * @param toolZip 工具包对象
     */
    public String getStartToolCmd(File toolZip, Locale l);

    /**
     * 停止工具命令
     * 
     * @param toolZip 工具包对象
     */
    public String getStopToolCmd(File toolZip, Locale l);

    /**
     * 获得工具启动的路径
     * 
     * @param toolZip 工具包对象
     * @param local 传递值
     */
    public String getToolOpenUrl(File toolZip, Locale local);
}
