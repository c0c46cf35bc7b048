/*
 * Shared keys and values for scene data: attribute and map key names, fixed values such as yes,
 * xml, html and the double hyphen, and paths to the scene data XML under the application work
 * path. The paths are computed once, when the class is first used, from ApplicationContext, so its
 * work path should be set by then; later changes to the work path do not reach them. The device
 * tag name is a plain static field, so code may reassign it at run time.
 */
package com.huawei.ism.tool.framework.pubservice.scenedata;

import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.io.File;

public class SceneDataConstant {
    public final static String STEPID = "stepID";
    public final static String STEPTITLEEN = "stepTitleEn";
    public static final String TOOL_HOST_EVALUATION = "hostEvaluation";
    public static final String FIELD = "field";
    public static final String SUB_SCENE = "subScene";
    public static final String MAIN_SCENE = "mainScene";
    public static final String LOCATION = "location";
    public static final String CHARCTOR = "charctor";
    public static final String JSON_SCENE_USER = "jsonSceneUser";
    public static final String JSON_SCENE = "jsonScene";
    public static final String JSON_SCENE_RESULT_PATH = "jsonSceneResultPath";
    /**
     * Example: a work path of D:\tool on Windows gives D:\tool\scenedata.xml.
     */
    public static final String SCENE_DATA_XML_PATH = ApplicationContext.getInstance().getWorkPath() + File.separator
            + "scenedata.xml";
    /**
     * The same work path gives D:\tool\temp\sceneTemplates\scenedata.xml, a file of the same name
     * under the template folder.
     */
    public static final String SCENE_DATA_XML_TB_PATH = ApplicationContext.getInstance().getWorkPath() + File.separator
            + "temp" + File.separator + "sceneTemplates" + File.separator + "scenedata.xml";
    public static final String SN_IP = "SN_IP";
    public static final String XML = "xml";
    public static final String YES = "yes";
    /**
     * ZERO is an int, unlike every other constant here, which are all strings.
     */
    public static final int ZERO = 0;
    /**
     * endTime
     */
    public static final String  END_TIME = "endTime";

    public static final String START_TIME = "startTime";

    /**
     * IP
     */
    public static final String DEVICE_IP = "IP";

    public static final String STATUS = "status";

    /**
     * SN
     */
    public static final String DEVICE_SN = "SN";

    /*
     * 导出文件名称
     */
    public static final String FILENAME = "fileName";

    public static final String FILELOG = "fileLog";

    /**
     * 设备标签
     */
    public static String xmlDeviceName = "device";

    /**
     * toolresult.xml中设备结点标签
     */
    public static final String DEVICE_INFO = "deviceInfo";

    /**
     * 工具ID
     */
    public static final String TOOL_ID = "toolId";

    /**
     * 高级设置下列表的chm 布局点击事件
     */
    public static final String CHM_CLICL_EVENT = "chm_click_event";

    /**
     * disabledStepList
     */

    public static final String DISABLEDSTEPLIST = "disabledStepList";

    /**
     * displayStepList
     */

    public static final String DISPLAY_STEPS = "displayStepList";

    /**
     * disableDesc
     */

    public static final String NODE_DISABLE_STEP_DESC = "disableDesc";

    /**
     * operation_result
     */

    public static final String OPERATION_RESULT = "operation_result";

    /**
     * operation_status
     */

    public static final String OPERATION_STATUS = "operation_status";

    /**
     *
     * info_title
     */
    public static final String INFO_TITLE = "info_title";

    /**
     * info_description
     */
    public static final String INFO_DESCRIPTION = "info_description";

    /**
     * link_title
     */
    public static final String LINK_TITLE = "link_title";

    /**
     * link_path
     */
    public static final String LINK_PATH = "link_path";

    /**
     * toolShowInfo
     */
    public final static String DYNAMIC_STEP = "toolShowInfo";

    /**
     * title_en
     */

    public final static String DYNAMIC_STEP_TITLE_EN = "title_en";

    /**
     * title_zh
     */

    public final static String DYNAMIC_STEP_TITLE_ZH = "title_zh";

    /**
     * infoUrl_id
     */

    public final static String DYNAMIC_STEP_ID = "infoUrl_id";

    /**
     * type
     */

    public final static String DYNAMIC_STEP_TYPE = "type";

    /**
     * Key names for the result file save path and the execution type; EXECUTE_TYPE_PARTIAL below
     * holds the string "0", not an int.
     */
    public final static String RESULT_PATH = "resultFileSavePath";

    public final static String EXECUTE_TYPE = "executeType";

    public final static String EXECUTE_TYPE_PARTIAL = "0";

    public final static String DOUBLE_MINUS = "--";

    public final static String HTML = "html";
}
