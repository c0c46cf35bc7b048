/*
 * Small system endpoints that each write a JSON reply directly: the server's current time, the
 * configured UI language, a probe that always answers success, and a shutdown. The shutdown
 * replies first, records an operation log entry, and then runs the service's stop.bat through
 * cmd.exe.
 */
package com.huawei.tool.action;

import com.google.common.collect.Maps;
import com.huawei.ism.tool.operalogmanager.util.OperaLogUtil;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ProcessExecuter;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.store.Result;
import com.huawei.tool.utils.SystemUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统信息提供
 * 
 */
public class SystemAction {
    /** 日志 */
    private static final Logger log = LoggerFactory.getLogger(SystemAction.class);
    
    /** 虚拟化工具名称 */
    private static final String DCS_INSPECTION_NAME = "虚拟化巡检";
    
    /** 虚拟化工具英文名称 */
    private static final String DCS_INSPECTION_EN = "Datacenter Virtualization Solution Inspection";
    
    /** 操作日志工具类型 */
    private static final String DCS_INSPECTION_OPERA_TYPE = "operalog.type.virtualizationinspection";
    
    /**
     * 同步系统时间
     * 
     * @return null
     */
    public String timeSet() {
        Map<String, String> result = Maps.newHashMap();
        // The time is milliseconds since the epoch, sent as a string so the client can parse it
        // itself.
        result.put("time", String.valueOf(System.currentTimeMillis()));
        HttpResponse.outPutPrintObj(result);
        return null;
    }
    
    /**
     * 关闭工具
     */
    public void closeTool() {
        log.info("start close dcs inspection tool");
        try {
            // The stop script is expected directly under the service root directory.
            String serviceRootPath = SystemUtil.getServiceRootPath() + File.separator + "stop.bat";
            // 在停止服务之前先响应
            HttpResponse.outPutPrintObj(CommonOp.getSucResult());
            // 记录操作日志
            addCloseOperaLog();
            // cmd.exe /c runs the batch file and exits, so this shutdown path works only on
            // Windows.
            String[] cmd = {"cmd.exe", "/c", serviceRootPath};
            ProcessExecuter.executeProcess(cmd, "stop tool");
        } catch (FileNotFoundException e) {
            log.error("close bat file not find");
        } catch (IOException e) {
            log.error("close tools error", e);
        }
    }
    
    /**
     * 获取系统语言
     */
    public void systemLanguage() {
        log.info("start query system language");
        Map<String, String> result = new HashMap<String, String>();
        // An unset language key yields null in the reply.
        String language = PropertiesUtil.getInstance().getProperties().getProperty("language");
        result.put("language", language);
        HttpResponse.outPutPrintObj(result);
    }
    
    /**
     * 响应查询工具能否关闭
     */
    public void tryClose() {
        // The reply is always success, so the client can call this before closeTool to check that
        // the tool is still answering.
        Map<String, Result> result = new HashMap<String, Result>();
        result.put("result", CommonOp.getSucResult());
        HttpResponse.outPutPrintObj(result);
    }
    
    /**
     * 添加关闭日志
     */
    private void addCloseOperaLog() {
        OperaLogUtil.addOperaLog("operalog.name.tool.close", DCS_INSPECTION_OPERA_TYPE, DCS_INSPECTION_NAME,
            DCS_INSPECTION_EN, "");
        // clearTask runs after the close entry is added, so the entry is recorded before the task
        // is cleared.
        OperaLogUtil.clearTask();
    }
}
