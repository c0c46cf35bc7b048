/*
 * Public service contract for collecting user actions. It holds two boolean settings, each with a
 * getter and setter, plus writers for log, help-click and scene records. Copy steps move the
 * temporary files into a pre-upload folder, and further calls read and save the user's choice. A
 * separate writer stores large collections given as a List into a File.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.pubservice.entity.SceneUserCollection;
import com.huawei.ism.tool.framework.pubservice.entity.UserReturnLog;

import java.io.File;
import java.util.List;

/**
 * 参改计划
 * 
 */
public interface IUserActionCollService extends IPublicService
{

    /**
     * isCustomerImprove and isCanParticipateIn are separate flags, and each has its own setter
     * below.
     */
    public boolean isCustomerImprove();

    public boolean isCanParticipateIn();

    public  void setCustomerImprove(boolean isImprove);

    public  void setCanParticipateIn(boolean isParticipate);

    /**
     * tl时异步执行的方法
     * 
     */
    public void beginWriteToFile(String path, UserReturnLog retLog);

    /**
     * chm帮助引用
     * 
     */
    public void beginWriteChmClickEvent(String proID);

    /**
     * 场景工具引用
     * 
     */
    public void beginWriteSceneInfo(SceneUserCollection sceneTool);

    /**
     * 拷贝到预上传文件夹
     * 
     */
    public void copyTempToUpload();
    
    /**
     * 拷贝CHM预上传文件到预上传文件夹
     * 
     */
    public void copyChmTempToUpload();
    
    /**
     * 拷贝场景工具预上传文件到预上传文件夹
     * 
     */
    public void copySceneTempToUpload();

    /**
     * 读取用户设置
     * 
     */
    void readCustomer();

    /**
     * 读取用户对芯片设置
     * 
     */
    public int readCustomerFile();


    /**
     * 保存用户选择设置
     * 
     */
    public  void saveCustomer(boolean isSure);

    public  boolean appResponse();
    
    /**
     * 收集数据过大时不能转化为json通过map存储方式
     */
    void writeToFileWithJson(File zipUploadP1Info,List arrayLst);

}
