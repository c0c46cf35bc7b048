package com.huawei.ism.tool.framework.platform.common.data;

import com.huawei.ism.tool.framework.platform.common.annotation.FieldInfo;
import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 
 * 工具基础数据类<br/>
 * 工具:从工具箱通过工具图标点击,启动到关闭的模块
 */
public class UserOpToolData
{
    /**
     * Cached field map for this class, built on the first call to isFieldsOfOwn and shared by
     * every instance.
     */
    private static Map<Integer, Field> indexFieldMap = null;

    /**
     * 用户账号信息
     */
    @FieldInfo(index = 1, desc = "用户账户信息", name = "userAccount", isMust = true, isSaveToFile = false)
    private String userAccount;

    /**
     * 打开工具时间
     */
    @FieldInfo(index = 2, desc = "打开工具时间", name = "openToolTime", isMust = true)
    private long openToolTime;

    /**
     * 关闭工具时间
     */
    @FieldInfo(index = 3, desc = "关闭工具时间", name = "closeToolTime", isMust = true)
    private long closeToolTime;

    /**
     * 工具名称
     */
    @FieldInfo(index = 6, desc = "工具名称", name = "toolName", isMust = true)
    private String toolName;

    /**
     * 工具箱版本
     */
    @FieldInfo(index = 7, desc = "工具箱版本", name = "toolBoxVersion", isMust = true)
    private String toolBoxVersion;

    /**
     * 工具版本
     */
    @FieldInfo(index = 8, desc = "工具版本", name = "toolVersion", isMust = true)
    private String toolVersion;

    /**
     * 场景化ID
     */
    @FieldInfo(index = 31, desc = "场景化ID", name = "sceneId", isMust = true)
    private String sceneId;

    /**
     * <p>
     * Description:判断字段是否为此类自身
     * </p>
     *
     * @param field 字段
     * @return 是否为此类自身的字段
     */
    public static synchronized boolean isFieldsOfOwn(Field field)
    {
        // The method is synchronized, so the map is built once even when the first calls arrive on
        // several threads.
        if (indexFieldMap == null)
        {
            indexFieldMap = UserOpDataSaveUtil.getFieldIndexMap(UserOpToolData.class);
        }
        // Matches by Field equality, so only fields declared in UserOpToolData count, not
        // same-named fields of other classes.
        return indexFieldMap.containsValue(field);
    }

    /**
     * <p>
     * Description:获取打开工具时间
     * </p>
     *
     */
    public long getOpenToolTime()
    {
        return openToolTime;
    }

    /**
     * <p>
     * Description:设置打开工具时间
     * </p>
     *
     * @param openToolTime 打开工具时间
     */
    public void setOpenToolTime(long openToolTime)
    {
        this.openToolTime = openToolTime;
    }

    /**
     * <p>
     * Description: 获取关闭工具时间
     * </p>
     *
     * @return long
     */
    public long getCloseToolTime()
    {
        return closeToolTime;
    }

    /**
     * <p>
     * Description:设置关闭工具时间
     * </p>
     *
     * @param closeToolTime 关闭工具时间
     */
    public void setCloseToolTime(long closeToolTime)
    {
        this.closeToolTime = closeToolTime;
    }

    /**
     * <p>
     * Description: 获取工具名称
     * </p>
     *
     * @return String
     */
    public String getToolName()
    {
        return toolName;
    }

    /**
     * <p>
     * Description:设置工具名称
     * </p>
     *
     * @param toolName 工具名称
     */
    public void setToolName(String toolName)
    {
        this.toolName = toolName;
    }

    /**
     * <p>
     * Description:获取工具箱版本号
     * </p>
     *
     * @return String
     */
    public String getToolBoxVersion()
    {
        return toolBoxVersion;
    }

    /**
     * <p>
     * Description:设置工具箱版本号
     * </p>
     *
     * @param toolBoxVersion 工具箱版本号
     */
    public void setToolBoxVersion(String toolBoxVersion)
    {
        this.toolBoxVersion = toolBoxVersion;
    }

    /**
     * <p>
     * Description:获取工具版本号
     * </p>
     *
     * @return String
     */
    public String getToolVersion()
    {
        return toolVersion;
    }

    /**
     * <p>
     * Description:设置工具版本号
     * </p>
     *
     * @param toolVersion 工具版本号
     */
    public void setToolVersion(String toolVersion)
    {
        this.toolVersion = toolVersion;
    }

    /**
     * <p>
     * Description:获取用户账号信息
     * </p>
     * 
     * @return String
     */
    public String getUserAccount()
    {
        return userAccount;
    }

    /**
     * <p>
     * Description:设置用户账号信息
     * </p>
     * 
     * @param userAccount 用户账号信息
     */
    public void setUserAccount(String userAccount)
    {
        this.userAccount = userAccount;
    }

    /**
     * @return 场景化ID
     */
    public String getSceneId()
    {
        return sceneId;
    }

    /**
     * @param sceneId 场景化ID
     */
    public void setSceneId(String sceneId)
    {
        this.sceneId = sceneId;
    }

}
