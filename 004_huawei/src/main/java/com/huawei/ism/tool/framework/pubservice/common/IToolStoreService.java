/*
 * Public service contract, reachable through IPublicService, for querying and managing tools that
 * are mostly keyed by a string tool id. It covers status lookups, installs that may throw
 * ToolException, version, date, level and size queries, user-right maps, and patch downloads that
 * report to an IDownloadListener. The refresh flag is a setter and getter pair, so implementations
 * keep it as state between calls. The interface itself fixes no call order.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.pubservice.common.connsupport.IDownloadListener;
import com.huawei.ism.tool.framework.pubservice.entity.LocalToolStatus;
import com.huawei.ism.tool.framework.pubservice.entity.RemotePushInfo;
import com.huawei.ism.tool.framework.pubservice.entity.SupportUserRight;

import java.awt.Window;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JDialog;

public interface IToolStoreService extends IPublicService
{
    boolean isToolStatusInited();

    boolean isToolStoreActivated();

    void startCheckTool();

    LocalToolStatus getToolStatusById(String toolId);

    /**
     * Takes the product id first and the tool id second.
     */
    LocalToolStatus getProductToolStatusById(String productID, String toolID);

    //下载指定的最新版本的工具
    void installLatestToolById(String toolId) throws ToolException;

    /**
     * 
     * 弹出框取消安装
     * @param flag 
     */
    void cancleInstaling(boolean flag);

    //同一时间大于一个下载，只需要返回第一个
    List<String> oneDownloadToolIds();

    /**
     * Takes the tool id first and the product id second, the reverse of getProductToolStatusById,
     * so swapped arguments still compile but look up the wrong tool.
     */
    void installProductTool(String toolId, String productID) throws ToolException;

    boolean checkLogin();

    boolean checkDownload(String toolId);

    String getNameByID(String toolId, Locale local);

    String getLinkUrl(String toolId);

    boolean checkConnectSupport(String toolId);

    void checkNetRefresh();

    String getToolCurrentVersion(String toolId);

    String getToolLevel(String toolId);

    /**
     * Written here and read back by isRefreshToolStore, so the implementation holds this flag
     * between the two calls.
     */
    void setRefreshToolStore(boolean isRefresh);

    boolean isRefreshToolStore();

    boolean applyCer(JDialog callDialog);

    Map<SupportUserRight, Boolean> getToolRight(String toolId);

    List<String> getMulVersionToolCurrentVersion(String toolId);

    Map<String, String> getUpdatableTools();

    List<RemotePushInfo> getBSToolList();

    void openRemoteBsTools(RemotePushInfo remoteBsToolInfo);

    void openToolFile(String toolId, String date);

    boolean isToolStoreConnectFailed();

    boolean checkToolInInstallList(String toolId);

    void refreshToolStatus(boolean isProject);

    boolean switchUserRole();

    String getToolCurVerByMyTool(String toolId);

    /**
     * Failure comes back as a ToolException, not as a sentinel size.
     */
    long getToolSizeByID(String toolId) throws ToolException;

    void openRegisterUrl(String locale);

    /**
     * Returns nothing, so any result has to come back through the listener that is passed in.
     */
    void downloadPatchForAll(IDownloadListener listener, Window siblingWin);

    void cancelDownloadPatch();

    String getToolCurVerDateByMyTool(String toolId);

    String getToolCurrentVersionDate(String toolId);

}
