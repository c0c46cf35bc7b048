/*
 * Keeps the user inactivity timeout, in minutes, in a properties file under the classpath root and
 * drives two background loops from it. init writes a default file when none exists, loads the
 * period, then starts a Scanner thread and a Logouter thread. Every five seconds the Scanner
 * rereads the file and passes the current time and the period in milliseconds to
 * LoginManager.updateAllUserActionInfo, and the Logouter calls removeLogoutUserActionInfo.
 * modUserNoActionPeriod and getUserSessionPeriod write and read the same file, so a saved value
 * reaches the Scanner on its next pass through the static userActionPeriod.
 */
package com.huawei.tool.action;

import com.huawei.api.filters.sso.SsoConstant;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.service.SysAuditLogService;
import com.huawei.tool.service.login.impl.LoginManager;
import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserActionTimerTask extends ActionSupport
{
    private static final long serialVersionUID = 1L;
    
    private static final Logger LOG = LoggerFactory.getLogger(UserActionTimerTask.class);
    
    /**
     * Looked up from the application context each time an instance is built, so the context must
     * be ready before construction.
     */
    private SysAuditLogService auditLogService =
    		(SysAuditLogService) ContextUtils.getBean("sysAuditLogService");
    
    /**
     * 默认超时时间
     */
    private static final long USER_ACTION_DEFAULT_PERIOD = 10 * 60 * 1000L;
    
    private static String pathStatic = null;
    static
    {
    	// getResource("") resolves to the classpath root directory; the URL path is
    	// percent-encoded, so a space reads as %20 until the decode below.
    	pathStatic = Thread.currentThread().getContextClassLoader().getResource("").getPath();
        try{
        	pathStatic = URLDecoder.decode(pathStatic, "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
        	LOG.error(e.getMessage());
        }
    }
    
    /**
     * 当前超时时间
     */
    private static long userActionPeriod = USER_ACTION_DEFAULT_PERIOD;

    public static void setUserAction()
    {
    }
    
    /**
     * 在拦截器中设置用户的操作时间，方便其他定时任务获取最新的活动时间
     */
    public static void setUserActionInIntercptor()
    {
        // Needs a live Struts request on the current thread; it refreshes the action time that
        // LoginManager keeps for this session id.
        HttpSession session = ServletActionContext.getRequest().getSession();
        LoginManager.getInstance().updateUserActionTime(session.getId());
    }
    private String period = null;
    /**
     * Allowed timeouts in minutes; matching is exact on strings, so "010" or " 10" is rejected.
     */
    private String[] periodArr = {"10", "15", "30", "60", "120", "180", "1440", "2880"};
    private List<String> periodList = new ArrayList<String>(Arrays.asList(periodArr));
    
    public void modUserNoActionPeriod()
    {
        // On invalid input the method replies with failure, logs and audits, and leaves the file
        // untouched.
        if (period == null || period.isEmpty() || !periodList.contains(period))
        {
        	HttpResponse.outPutPrintObj(CommonOp.getFailResult("modify fail"));
        	LOG.error(LogUtil.logForging("front web data invalid, period="+period));
        	auditLogService.insertSysAuditLog(
        			"UPDATE",
					"fusioncare",
					"fail",
					"modUserNoActionPeriod failed, period invalid.",
					"RISK");
            return;
        }
        // The file is written first, then the caller's own session action time is refreshed,
        // before the success reply and audit.
        writeProperties(period);
        setUserActionInIntercptor();
        HttpResponse.outPutPrintObj(CommonOp.getSucResult());
        auditLogService.insertSysAuditLog(
        		"UPDATE",
				"fusioncare",
				"success",
				"modUserNoActionPeriod success",
				"RISK");
        LOG.info(LogUtil.logForging("save modUserNoActionPeriod to properties value="+period));
    }
    
   
    public void getUserSessionPeriod()
    {
    	// When the CAS flag is on, -1 is reported and the file is not read.
    	if(SsoConstant.IS_START_USING_CAS){
    		HttpResponse.outPutPrintObj("{\"period\":\"-1\"}");
    	}else{
    		// readProperties returns null if reading throws, and the concatenation then sends the
    		// text null as the period.
    		String modUserNoActionPeriod = readProperties();
    		HttpResponse.outPutPrintObj("{\"period\":\"" + modUserNoActionPeriod + "\"}");
        	LOG.info(LogUtil.logForging("send modUserNoActionPeriod to front value="+modUserNoActionPeriod));
    	}
    }
    
    public void init()
    {
        LOG.debug("UserActionTimerTask init enter..");
        // file is the instance field built from pathStatic and fileName.
        if (!file.exists())
        {
            writeProperties(INIT);
        }
        loadUserActionPeriod();
        
        setUserAction();
        
        // Each thread starts from its own constructor and loops forever, so every call to init
        // starts one more pair.
        new Scanner(); 
        new Logouter(); 
        LOG.debug("UserActionTimerTask init exit..");
    }
    
    private static class Logouter implements Runnable
    {
    	/**
    	 * A static nested class with no instance state, so it works from LoginManager alone.
    	 */
    	private Thread thread = new Thread(this);
    	Logouter()
		{
    		thread.setUncaughtExceptionHandler((thread, throwable) -> LOG.error("thread {} execute error.", this.thread.getName(), throwable));
			thread.start();
		}
    	
        @Override
        public void run()
        {
        	for(;;)
        	{
	        	Calendar calendarLogout = Calendar.getInstance();
	        	long currentTime = calendarLogout.getTimeInMillis();
	        	LoginManager.getInstance().removeLogoutUserActionInfo(currentTime);
	            // 每5秒检查一下
	            try
	            {
	                Thread.sleep(5000);
	            }
	            catch (Exception e)
	            {
	                LOG.error(e.getMessage());
	            }
        	}
        }
        
    }
    
    /**
     * An inner class, because loadUserActionPeriod uses the outer instance's file and periodList.
     */
    private class Scanner implements Runnable
    {
    	private Thread thread = new Thread(this);
		Scanner()
		{
    		thread.setUncaughtExceptionHandler((thread, throwable) -> LOG.error("thread {} execute error.", this.thread.getName(), throwable));
			thread.start();
		}
		
		@Override
        public void run()
        {
			for(;;)
        	{
				//取到最新的超时时间
				loadUserActionPeriod();
				
                Calendar temp = Calendar.getInstance();
                
                long currentTime = temp.getTimeInMillis();
                
                // The period goes in milliseconds: a stored "15" arrives as 900000.
                LoginManager.getInstance().updateAllUserActionInfo(currentTime, userActionPeriod);
                
                // 每5秒检查一下
                try
                {
                    Thread.sleep(5000);
                }
                catch (Exception e)
                {
                    LOG.error(e.getMessage());
                }
        	}
        	
        }
        
     }
    
    /**
     * Compared case-insensitively in writeProperties, so "INIT" also stores "10".
     */
    private final String INIT = "init";
    private String path = pathStatic; // 属性文件所在路径
    private String fileName = "userNoActionPeriod.properties"; // 属性文件名
    
    /**
     * Plain concatenation, so it relies on pathStatic ending with a path separator.
     */
    private File file = new File(path + fileName); // 属性文件全路径
    
    /**
     * 写入Properties信息
     */
    private void writeProperties(String userNoActionPeriod)
    {
        Properties pro = new Properties(); // 属性集合对象
        FileOutputStream out = null; // 属性文件输出流
        try
        {
            // Opening the stream creates or truncates the file, so the old value is gone before
            // the new one is stored.
            out = new FileOutputStream(file);
            
            // 文件不存在设置默认值
            if (!file.exists())
            {
                pro.put("userNoActionPeriod", "10"); // 集合中添加属性键值对
                
            }
            
            // 初始化和覆盖
            if (userNoActionPeriod.equalsIgnoreCase(INIT))
            {
                pro.put("userNoActionPeriod", "10"); // 集合中添加属性键值对
            }
            else
            {
                // Written as given; the only check is the one callers make, as
                // modUserNoActionPeriod does against periodList.
                pro.put("userNoActionPeriod", userNoActionPeriod); // 集合中添加属性键值对
            }
            
            pro.store(out, "init value"); // 将此 Properties 表中的属性列表写入输出流
        }
        catch (Exception e)
        {
            LOG.error("writeProperties error", e);
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close(); // 关闭此文件输出流，并释放与此流相关联的所有系统资源
                }
                catch (Exception e)
                {
                    LOG.error(e.getMessage());
                }
            }
        }
        
    }
    
    /**
     * 读取Properties文件信息
     */
    private String readProperties()
    {
        Properties pro = new Properties();
        FileInputStream in = null;
        String userNoActionPeriod = null;
        try
        {
            in = new FileInputStream(file);
            pro.load(in); // 将属性文件流装载到Properties对象中
            userNoActionPeriod = pro.getProperty("userNoActionPeriod"); // 根据key取value
            // A missing key yields null, which is not in the list, so it also becomes "10"; only
            // an exception leaves null to return.
            if (!periodList.contains(userNoActionPeriod)) // 校验
            {
                userNoActionPeriod = "10";
            }
        }
        catch (Exception e)
        {
            LOG.error("readProperties error", e);
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close(); // 关闭此文件输入流，并释放与此流相关联的所有系统资源
                }
                catch (Exception e)
                {
                    LOG.error(e.getMessage());
                }
            }
        }
        return userNoActionPeriod;
    }
    
    private void loadUserActionPeriod()
    {
        String value = readProperties();
        Long number = null;
        
        // This only logs and sets the default; parsing is still attempted below, and an invalid
        // value is replaced there.
        if (!periodList.contains(value)) // 校验
        {
            userActionPeriod = USER_ACTION_DEFAULT_PERIOD;
            LOG.error(LogUtil.logForging("userActionPeriod parse error value="+value));
        }
        
        try
        {
            // Minutes to milliseconds, for example "30" gives 1800000; null makes parseLong throw,
            // which falls back to 600000.
            number = Long.parseLong(value) * 60 * 1000;// 转换为毫秒
        }
        catch (Exception e)
        {
            LOG.error(LogUtil.logForging("userActionPeriod parse error value="+value), e);
            userActionPeriod = USER_ACTION_DEFAULT_PERIOD;
            number = userActionPeriod;
        }
        // number is unboxed for the comparison, so this compares values, not references.
        if (number != userActionPeriod)
        {
            userActionPeriod = number;
        }
        
    }
    
    public String getPeriod()
    {
        return period;
    }
    
    /**
     * The period request parameter is bound here before modUserNoActionPeriod runs.
     */
    public void setPeriod(String period)
    {
        this.period = period;
    }
    
}
