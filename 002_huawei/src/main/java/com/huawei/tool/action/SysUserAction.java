/*
 * Returns the logged-in user's name and role, taken from the session attributes userName and
 * userRole, as a JSON object written straight to the response.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.http.HttpResponse;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统用户信息action
 * 
 */
public class SysUserAction {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(SysUserAction.class);
    
    /**
     * 展示登录用户登录名及角色信息
     * 
     * @return null
     * @throws Exception 编码设置异常
     */
    public String getSysUsername()
        throws Exception {
        LOGGER.info("begin getSysUserInfo  action.");
        UserActionTimerTask.setUserAction();
        HttpServletRequest req = ServletActionContext.getRequest();
        // Sets the request encoding to UTF-8. An unsupported encoding would surface as the
        // declared exception.
        req.setCharacterEncoding("utf-8");
        
        // Both fields default to empty strings, so a session without the attributes still produces
        // a well-formed object with empty values.
        String userName = "";
        Object userNameObj = req.getSession().getAttribute("userName");
        if (userNameObj != null) {
            userName = userNameObj.toString();
        }
        LOGGER.info("userName: {}", userName);
        
        String userRole = "";
        Object userRoleObj = req.getSession().getAttribute("userRole");
        if (userRoleObj != null) {
            userRole = userRoleObj.toString();
        }
        LOGGER.info("userRole: {}", userRole);
        
        JSONObject userInfoJson = new JSONObject();
        userInfoJson.put("userName", userName);
        userInfoJson.put("userRole", userRole);
        HttpResponse.outPutPrintObj(userInfoJson);
        
        LOGGER.info("End getSysUserInfo action.");
        // The response is already written, so null is returned.
        return null;
    }
    
}
