package com.huawei.ism.tool.framework.pubservice.service;

import com.huawei.ism.tool.framework.platform.common.data.UserOpToolBasicData;
import com.huawei.ism.tool.framework.platform.common.data.UserOpToolData;
import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;

import java.util.List;

public interface IUserOpDataServ {

    /**
     * 批量保存用户操作数据
     * 
     * @param userOpdataList
     * 
     * @return 保存结果
     */
    public <T extends UserOpToolBasicData> TaskResult batchSaveUserOpdata(List<T> userOpdataList);

    /**
     * 保存用户操作数据
     * 
     * @param userOpdata
     * @return 保存结果
     */
    public <T extends UserOpToolBasicData> TaskResult saveUserOpData(T userOpdata);

    /**
     * 批量保存用户操作数据及工具数据
     * 
     * @param userOpdata
     * @param toolData
     * @return 保存结果
     */
    public <T extends UserOpToolBasicData> TaskResult batchSaveUserOpdata(List<T> userOpdata, UserOpToolData toolData);

    /**
     * 保存用户操作数据及工具数据
     * 
     * @param userOpData
     * @param toolData
     * @return 保存结果
     */
    public <T extends UserOpToolBasicData> TaskResult saveUserOpData(T userOpData, UserOpToolData toolData);

    /**
     * 保存工具信息前的预检查
     * 
     * @param toolData
     *            需检查的数据
     * @return 是否可以执行保存
     */
    public boolean preSaveCheck(Object toolData);

    /**
     * 保存工具信息后的处理
     * 
     * @return 处理结果
     */
    public boolean postSaveAction();
}
