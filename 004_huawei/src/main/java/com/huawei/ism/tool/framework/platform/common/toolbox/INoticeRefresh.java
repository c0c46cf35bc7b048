/*
 * Callback contract for a notice board that can refresh one notice or all of them, and that
 * exposes its notices keyed by string.
 */
package com.huawei.ism.tool.framework.platform.common.toolbox;

import com.huawei.ism.tool.framework.pubui.entity.CommonNotice;

import java.util.Map;

public interface INoticeRefresh
{
    /**
     * 刷新公告栏
     */
    public void refreshNoticePanel(CommonNotice noticeObj);
    
    /**
     * 刷新公告栏多条记录
     */
    public void refreshNoticePanel();
    
    /**
     * 返回公告栏数据
     */
    public Map<String, CommonNotice> getNoticeMap();
}
