package com.huawei.sftppush;

/**
 *  静态存储类
 *
 */
public class Constant {
    /**
     * 远端推送文件存放路径
     */
    public static final String REMOTE_FILE_PATH = "/home/sopuser/";
    /**
     * fc部署sh文件名
     */
    public static final String ITEM_SERVICE_DEPLOY_SHELL_NAME = "itemservice_deploy.sh";
    /**
     * fc包名，用于ec推送判断
     */
    public static final String FUSION_CARE_PACKAGE_NAME = "FusionCare.tar.gz";
    /**
     * 中心化获取密码路径
     */
    public static final String CENTRALIZED_PW_URL = "/rest/mounpwdservice/v1/passwd?basePasswds=%s";

    /**
     * FusionCare部署路径
     */
    public static final String FUSION_CARE_DEPLOY_FOLDER = "/opt/ServiceTool/FusionCare/";

    /**
     * sopuser用户
     */
    public static final String USER_NAME_SOPUSER = "sopuser";

    /**
     * FusionCare 打包用户fusioncare路径
     */
    public static final String FUSIONCARE_FILE_PATH = "/home/fusioncare/";
}
