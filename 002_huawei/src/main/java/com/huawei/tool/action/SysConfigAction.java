/*
 * Struts action methods that read and change system settings and write each result straight into
 * the HTTP response instead of returning a view. The FTP server address lives in an
 * ftpconf.properties file next to the web app directory and in the node records. saveFtpIp accepts
 * only one of the host's own non-loopback addresses, and only while no lifecycle task is pending
 * or running. The product-package refresh switch and time go through PropertiesUtil. SSH ports are
 * read per office environment and updated per node type, and the changing methods record their
 * outcomes in the audit log.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.store.SshPortDataModel;
import com.huawei.tool.entities.OfficeInfo;
import com.huawei.tool.entities.SshConfig;
import com.huawei.tool.service.LcTaskService;
import com.huawei.tool.service.SshConfigService;
import com.huawei.tool.service.SysAuditLogService;
import com.huawei.tool.service.impl.NodeServiceImpl;
import com.huawei.tool.service.impl.OfficeServiceImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统配置管理
 * 
 */
public class SysConfigAction {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(SysConfigAction.class);
    
    /**
     * Fetched from the Spring context when the action is built and shared by every method here
     * that writes an audit entry.
     */
    private SysAuditLogService auditLogService = (SysAuditLogService)ContextUtils.getBean("sysAuditLogService");
    
    /**
     * 获取环境上现有的所有FTP地址
     * 
     * @return String
     * @throws Exception Exception
     */
    public String getAllFtpIp() throws Exception {
        LOGGER.info("get ALL FTP IP start");
        FileInputStream fileInputStream = null;
        try {
            // The properties file is taken from the parent of the web app's real path, so for a
            // real path ending in webapps/ROOT the file read is webapps/ftpconf.properties.
            HttpSession session = ServletActionContext.getRequest().getSession();
            // 读取ftpconf.properties文件
            String webapps = session.getServletContext().getRealPath("");
            File file = new File(webapps);
            String path = file.getParent();
            Properties props = new Properties();
            fileInputStream = new FileInputStream(path + "/ftpconf.properties");
            props.load(fileInputStream);
            String ip = props.getProperty("ftpserver");
            // A file without the ftpserver key leaves ip null, and that null is put into the
            // output as is.
            if (null != ip) {
                ip = ip.trim();
            }
            JSONArray ftpIpList = getFtpList();
            JSONObject output = new JSONObject();
            output.put("content", ftpIpList);
            output.put("ip", ip);
            HttpResponse.outPutPrintObj(output);
        } catch (Exception e) {
            LOGGER.info("get ALL FTP IP fail {}", e.getMessage());
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                LOGGER.info("close fileinputstream error {}", e.getMessage());
            }
        }
        // The response is already written, so null is returned to tell Struts not to render a
        // result.
        return null;
    }
    
    /**
     * The same label/value list feeds both the dropdown shown to the user and the membership check
     * in saveFtpIpParamCheck, so only real local addresses can be saved.
     */
    private JSONArray getFtpList() {
        JSONArray ftpArray = new JSONArray();
        List<String> ipList = CommonUtil.getLocalIPList();
        for (String ip : ipList) {
            if (!ip.equals("127.0.0.1")) {
                JSONObject ipObj = new JSONObject();
                ipObj.put("label", ip);
                ipObj.put("value", ip);
                ftpArray.add(ipObj);
            }
        }
        return ftpArray;
    }
    
    /**
     * 保存FTP地址方法
     * 
     * @return String String
     */
    public String saveFtpIp() {
        LOGGER.info("save Ftp Ip start");
        try {
            JSONObject json = CommonOp.getJsonFromReq();
            // saveFtpIpParamCheck has already written the failure response and audit entry, so
            // this only has to stop.
            if (!saveFtpIpParamCheck(json)) {
                return null;
            }
            
            JSONObject output = new JSONObject();
            // Trimmed the same way as in the check, so the stored value is exactly the one that
            // was validated.
            String ip = json.getString("ip").trim();
            // The file is written before the database update. If the update returns false, the
            // file already holds the new address while the client is told fail. If the file write
            // throws, the database is left unchanged.
            saveFtpIp2FtpConf(ip);
            boolean sqlFlag = updateFtpIp2Db(ip);
            if (sqlFlag) {
                LOGGER.warn("current Ftp Ip is: {}", ip);
                output.put("flag", "success");
            } else {
                LOGGER.warn("save Ftp Ip error:");
                output.put("flag", "fail");
            }
            JSONArray ftpList = getFtpList();
            output.put("content", ftpList);
            HttpResponse.outPutPrintObj(output);
            auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "success", "saveFtpIp success.", "MINOR");
        } catch (Exception e) {
            LOGGER.error("save ftp/IP error", e);
        }
        return null;
    }
    
    /**
     * @param json 传入的json对象
     * @return 检查是否有校验成功 boolean
     */
    private boolean saveFtpIpParamCheck(JSONObject json) {
        // Task state is checked before the request body, so a busy system answers flag running
        // even for an empty or malformed request.
        LcTaskService lcTaskService = (LcTaskService)SpringHelper.getBean("lcTaskService");
        // 任务状态校验
        if (lcTaskService.getPendingTaskCount() > 0 || lcTaskService.getRunningTaskCount() > 0) {
            HttpResponse.outPutPrintObj("{\"flag\":\"running\"}");
            auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail", "saveFtpIp failed, task is running.",
                "MINOR");
            return false;
        }
        
        JSONObject result = new JSONObject();
        if (null == json) {
            result.put("flag", "fail");
            HttpResponse.outPutPrintObj(result);
            auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail", "saveFtpIp failed, resp is null.",
                "MINOR");
            return false;
        } else {
            String ip = json.getString("ip").trim();
            JSONArray ftpIpList = getFtpList();
            for (int i = 0; i < ftpIpList.size(); i++) {
                String ftpIp = ftpIpList.getJSONObject(i).getString("value");
                if (ftpIp.equals(ip)) {
                    break;
                } else {
                    if (i == ftpIpList.size() - 1) {
                        LOGGER.info("save Ftp Ip error:");
                        result.put("flag", "fail");
                        HttpResponse.outPutPrintObj(result);
                        auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail",
                            "saveFtpIp failed, ftpIp size is error.", "MINOR");
                        return false;
                    }
                }
            }
            return true;
        }
    }
    
    /**
     * 数据库操作
     * 
     * @param ip 传入的ip
     * @return 是否更新成功 boolean
     */
    private boolean updateFtpIp2Db(String ip) {
        NodeServiceImpl nodeService = (NodeServiceImpl)SpringHelper.getBean("nodeService");
        Map<String, String> upMap = new HashMap<String, String>();
        // The map key ftpIp is what updateNodeTypeForFtpIp receives as the new address.
        upMap.put("ftpIp", ip);
        return nodeService.updateNodeTypeForFtpIp(upMap);
    }
    
    /**
     * @param ip 传入的ip
     * @throws IOException IOException
     */
    private static void saveFtpIp2FtpConf(String ip) throws IOException {
        HttpSession session = ServletActionContext.getRequest().getSession();
        // 写入ftpconf.properties文件
        String realPath = session.getServletContext().getRealPath("");
        // Keeps everything before the first ROOT, so /opt/tomcat/webapps/ROOT/ yields
        // /opt/tomcat/webapps/ and the file is /opt/tomcat/webapps/ftpconf.properties. A path
        // without ROOT makes indexOf return -1 and substring throw.
        String webapps = realPath.substring(0, realPath.indexOf("ROOT"));
        Properties props = new Properties();
        // 先读完原有配置再打开输出流，避免文件被提前清空
        try (FileInputStream fileInputStream = new FileInputStream(webapps + "ftpconf.properties")) {
            props.load(fileInputStream);
        }
        // Only ftpserver is replaced and the other loaded keys are written back. Because store
        // rewrites the whole file, the original key order and comments are not kept.
        props.setProperty("ftpserver", ip);
        try (FileOutputStream fileOutputStream = new FileOutputStream(webapps + "ftpconf.properties")) {
            props.store(fileOutputStream, null);
        }
    }
    
    /**
     * 产品包自动刷新开关及开启时间查询
     */
    public void queryRefreshProductParam() {
        JSONObject rsp = new JSONObject();
        // Missing keys fall back to enabled at 00:00. parseBoolean turns any value other than a
        // case-insensitive true into false.
        String autoRefresh = PropertiesUtil.getInstance().getProperties().getProperty("autoRefresh", "true");
        String refreshTime = PropertiesUtil.getInstance().getProperties().getProperty("refreshTime", "00:00");
        rsp.put("autoRefresh", Boolean.parseBoolean(autoRefresh));
        rsp.put("refreshTime", refreshTime);
        
        HttpResponse.outPutPrintObj(rsp);
    }
    
    /**
     * 修改产品包自动刷新的开关及开启时间
     */
    public void modifyRefreshProductParam() {
        JSONObject req = CommonOp.getJsonFromReq();
        LOGGER.info("start to modifyRefreshProductParam");
        if (req == null) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail",
                "modifyRefreshProductParam failed, param invalid.", "MINOR");
            return;
        }
        
        boolean autoRefresh = true;
        String refreshTime = null;
        // Both keys must be present. If either is missing, control skips to the PARAM_INVALID
        // response below.
        if (req.containsKey("autoRefresh") && req.containsKey("refreshTime")) {
            autoRefresh = req.getBoolean("autoRefresh");
            refreshTime = req.getString("refreshTime");
            
            // Accepts two-digit 24-hour times from 00:00 to 23:59. The hour is either 20 to 23 or
            // a 0 or 1 followed by any digit, so 07:30 and 23:59 pass while 7:30 and 24:00 fall
            // through to the failure response.
            if (Pattern.matches("^(20|21|22|23|[0-1][0-9]):[0-5][0-9]$", refreshTime)) {
                // Both values are stored before the success reply, and autoRefresh is written as
                // the text true or false.
                PropertiesUtil.getInstance().storeProperty("autoRefresh", String.valueOf(autoRefresh));
                PropertiesUtil.getInstance().storeProperty("refreshTime", refreshTime);
                
                HttpResponse.outPutPrintObj(CommonOp.getSucResult());
                auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "success",
                    "modifyRefreshProductParam success.", "MINOR");
                return;
            }
        }
        HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
        auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail",
            "modifyRefreshProductParam failed, param invalid.", "MINOR");
    }
    
    /**
     * 查询sshPort
     * 
     * @throws Exception sql execute exception
     */
    public void loadSshPort()
        throws Exception {
        UserActionTimerTask.setUserAction();
        SshConfigService sshConfigService = (SshConfigService)SpringHelper.getBean("sshConfigService");
        OfficeServiceImpl officeService = (OfficeServiceImpl)SpringHelper.getBean("officeService");
        // Three failure codes are possible: PARAM_INVALID for a missing body or officeId,
        // office_empty for an unknown office, and env_wrong for an environment not in the known
        // list.
        JSONObject json = CommonOp.getJsonFromReq();
        if (json == null) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }
        Long officeId = json.getLong("officeId");
        
        if (officeId == null) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            return;
        }
        
        OfficeInfo officeInfo = officeService.queryOfficeInfoById(officeId);
        if (officeInfo == null) {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("office_empty"));
            return;
        }
        String environmentName = officeInfo.getEnvironmentName();
        List<String> envNameList = officeService.getEnvironmentNames();
        // The office's environment must appear in officeService's environment names. A null list
        // is treated the same as a missing name.
        if (envNameList != null && envNameList.contains(environmentName)) {
            ResourceBundle bundle = CommonOp.getResourceBundle("message");
            
            List<SshPortDataModel> sshPortDataList = new ArrayList<SshPortDataModel>();
            List<SshConfig> sshConfigs = null;
            sshConfigs = sshConfigService.querySshConfigByEnvironment(environmentName);
            // With no SSH configs for the environment, an empty array is returned rather than an
            // error.
            if (sshConfigs != null && sshConfigs.size() > 0) {
                for (SshConfig sshConfig : sshConfigs) {
                    SshPortDataModel sshPortData = new SshPortDataModel();
                    sshPortData.setEnvironmentName(environmentName);
                    sshPortData.setNodeType(sshConfig.getNodeType());
                    sshPortData.setSshPort(String.valueOf(sshConfig.getPort()));
                    // The description comes from the message bundle under sshConfigDescOf plus the
                    // node type. For a node type N, the key is sshConfigDescOfN.
                    sshPortData.setDesc(CommonOp.getString(bundle, "sshConfigDescOf" + sshConfig.getNodeType()));
                    // The row id is the node type id, which is what distinguishes the rows on the
                    // client.
                    sshPortData.setRowid(sshConfig.getNodeTypeId());
                    sshPortDataList.add(sshPortData);
                }
            }
            HttpResponse.outPutPrintArray(sshPortDataList);
        } else {
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("env_wrong"));
        }
    }
    
    /**
     * 修改sshPort
     * 
     * @throws Exception Exception
     */
    public void modifySshPort()
        throws Exception {
        SshConfigService sshConfigService = (SshConfigService)SpringHelper.getBean("sshConfigService");
        // Read outside the try, so a failure while parsing the request propagates out of the
        // method instead of reaching the catch below.
        JSONObject json = CommonOp.getJsonFromReq();
        
        try {
            if (json == null) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult());
                return;
            }
            
            String envName = json.getString("environmentName");
            String nodeType = json.getString("nodeType");
            // getIntValue yields 0 when sshPort is absent, and the value is passed to
            // updateSshConfig as given.
            int sshPort = json.getIntValue("sshPort");
            
            if (envName == null || nodeType == null) {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult());
                auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail", "modifySshPort failed", "MINOR");
                return;
            }
            
            // The node type name is mapped to its id through Constant.NODETYPE_NAME_ID. An unknown
            // name gives null here, and the resulting exception is handled by the catch as a
            // failed modification.
            int nodeTypeId = Constant.NODETYPE_NAME_ID.get(nodeType).intValue();
            
            if (sshConfigService.updateSshConfig(nodeTypeId, envName, sshPort)) {
                LOGGER.info("modify ssh port success");
                HttpResponse.outPutPrintObj(CommonOp.getSucResult());
                auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "success", "modifySshPort success",
                    "MINOR");
            } else {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult());
                auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail", "modifySshPort failed", "MINOR");
            }
        } catch (Exception e) {
            LOGGER.error("modify ssh port failed, ", e);
            auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail", "modifySshPort failed", "MINOR");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult());
            
        }
        
    }
}
