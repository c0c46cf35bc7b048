/*
 * Declares user rights control: authenticating a support user, reading auth and time-record file
 * paths, switching between trial and account modes, managing observers of user right changes, and
 * loading time control policy as JSON or as a string map. Rights for the session are read and set
 * as SupportUserRight values.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.pubservice.entity.SupportUser;
import com.huawei.ism.tool.framework.pubservice.entity.SupportUserRight;
import com.huawei.ism.tool.framework.pubservice.listener.IUserRightObserver;
import com.huawei.json.JSONObject;

import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

/**权限控制服务接口
 * 
 * 
 *
 */
public interface IRightControlService extends IPublicService {

	/**
	 * Returns a boolean and may also throw ToolException, so callers must handle both a false
	 * result and an exception.
	 */
	boolean authenticate(String userName, String oldPwd, String sn) throws ToolException;

	SupportUser getSupportUser() throws ToolException;

	/**
	 * 获取认证文件路径
	 * @param isTrial
	 */
	String getAuthFilePath(boolean isTrial);
	
	
	/**
	 * Takes the same isTrial switch as getAuthFilePath.
	 */
	String getAuthFilePassWordPath(boolean isTrial);
	/**
	 * 获取记录工具运行时间的文件路径
	 */
	String getTimeRecordFilePath();
	/**
	 * 启动试用模式
	 */
	void setTrialModelStart();
	
	   
    /**
     * 获取当前的SUP工程师  监听器列表
     */
    public List<IUserRightObserver> getAllUserRightObservers();
    
    /**
     * Add and remove pair with removeObserverList for bulk removal and getAllUserRightObservers
     * for reading.
     */
    public void removeUserRightObserver(IUserRightObserver userRightObserver);
    
    public void addUserRightObserver(IUserRightObserver userRightObserver);
    /**
     * 监听器通用接口，移除指定的监听器
     * @param list
     */
    public void removeObserverList(List<IUserRightObserver> list);
    
    /**
     * Takes the target right as a SupportUserRight, the type getCurrentSupportUserRight returns.
     */
    public void switchUserModel(SupportUserRight userRight);
    
    public SupportUser initSupportUser();
    
    /**
     * modifyTimeControlFile and initTimeControlFile both act on the time control policy file,
     * taking no arguments and returning nothing.
     */
    public void modifyTimeControlFile();  
    /**
     * 初始化加载时间控制策略文件
     */
    public void initTimeControlFile();
    
    /**
     * 获取工具存放权限文件的路径
     */
    public  String getToolStoreRightFile();
    /**
     *清理本地的等保权限文件LocalTemp.dzb
     */
    public void cleanRightFile();
    
    /** 
     * 获取本次登陆的权限，只有账户模式的权限是有效的，授权码的权限由注册决定，不能人为设置
     */
    public SupportUserRight getCurrentSupportUserRight();
    
    public void setCurrentSupportUserRight(SupportUserRight userRight);
    /** 不同与是否试用，而是 使用的是否是试用模式
     * @return 当前是否在试用模式中
     */
    public boolean isUserUsedTrial();
    /**
     * 设置为未在试用模式中
     */
    public void setTrialModelUnuse();
    
    /**
     * 获取json对象
     */
    public JSONObject getTimeControJSON();
    
    /**获取时间控制策略map对象
     */
    public Map<String ,String> getRightControlTimes();
    
    /**
     * 根据工具的配置文件，和当前权限，判断是否需要展示权限设置界面
     * @return 如果配置文件设置不展示并且当前为试用模式，则返回true，否则返回false
     */
    public boolean notShowRoleUi();
    
    boolean refreshUiByDefalutCer(JFrame frame);
    /**更新并替换认证，并且重载主页面权限变更后对应得界面
     */
    boolean updateAndReplaceCert();
}
