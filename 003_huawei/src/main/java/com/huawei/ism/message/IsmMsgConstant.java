/*
 * Holds the string constants shared by the message system: message type names passed to
 * IsmMsgManager.buildMsg and handler registration, property keys under which values are stored in
 * a message, method names and model attribute names. Handlers are found by exact string match, so
 * a message type matches only when the value is identical; MSG_TYPE_TREENODE_MODIFIED, for
 * instance, ends with a space that is part of the key. Property keys are plain strings too, so two
 * constants with the same value, such as the two PROPERTYPANEACTION constants that both hold
 * "AssotiatedRow", address the same property.
 */
package com.huawei.ism.message;

/*
 * 系统消息常数定义
 */
public class IsmMsgConstant {
    // 设备ID属性
    public static final String PROPERTY_DEVICE_ID = "DEVICE_ID";

    // 属性的修改信息
    public static final String PROPERTY_CHANGEINFO = "PROPERTY_CHANGEINFO";


    /** 发现主机消息 */
    public static final String MSG_TYPE_DISCOVERY_DEVICE = "MSG_NEW_DEVICE_DISCOVERED";

    // 设备信息属性值
    public static final String PROPERTY_DISCOVERY_DEVICE_INFO = "PROPERTY_DEVICE_INFO";

    /** 发现主机消息是否后台运行标记属性值 */
    public static final String PROPERTY_DISCOVERY_BG_TASK = "PROPERTY_DISCOVERY_BG_TASK";

    // 删除主机消息
    public static final String MSG_TYPE_DELETE_DEVICE = "MSG_DELETE_DEVICE";

    // 删除设备的请求点
    public static final String PROPERTY_DELETE_DEVICE_LAUNCHER = "PROPERTY_DELETE_DEVICE_LAUNCHER";


    /** 当前设备的组件发生改变(increasement和degreasement) */
    public static final String MSG_TYPE_COMPONENT_CHANGE = "MSG_TYPE_COMPONENT_CHANGE";
    
    /** 接收到故障消息 */
    public static final String MSG_TYPE_EVENT_RECEIVE = "MSG_TYPE_EVENT_RECEIVE";
    
    /** 接收到授权更新 */
    public static final String MSG_TYPE_LICENSE_RECEIVE = "MSG_TYPE_LICENSE_RECEIVE";

    /** 故障事件属性 */
    public static final String PROPERTY_EVENT = "PROPERTY_EVENT";

    /** 模型中Identifier属性值 */
    public static final String DEVICE_IDENTIFIER = "Identifier";

    /** 模型中ProductModel属性值 */
    public static final String PRODUCT_MODEL = "ProductModel";

    /** 系统内部版本标志属性名称 */
    public static final String INNER_VERSION_IDENTIFIER = "InnerVersionIdentifier";

    /** 系统内部版本标志属性值 */
    public static final String INNER_VERSION_IDENTIFIER_VALUE = "U001";

    /** 选中组件发生改变 */
    public static final String MSG_TYPE_SELECTION_COMPONENT_CHANGED = "SELECTION_COMPONENT_CHANGED";
    
    /** 树节点发生变化 */
    public static final String MSG_TYPE_TREENODE_MODIFIED = "TREENODE_MODIFIED ";  
    
    /** 树节点属性 */
    public static final String PROPERTY_TREE_NODE = "PROPERTY_TREE_NODE";
    
    /** 树节点被选中 */
    public static final String MSG_TYPE_TREENODE_SELECTED = "MSG_TYPE_TREENODE_SELECTED";

    /** 存储到消息中的异常对象 */
    public static final String PROPERTY_EXCEPTION = "PROPERTY_EXCEPTION";

    /** 连接状态图标显示 */
    public static final String MSG_TYPE_CONNECTION_STATUS = "MSG_TYPE_CONNECTION_STATUS";

    /** 消息中状态属性 */
    public static final String PROPERTY_COMMON_STATE = "PROPERTY_COMMON_STATE";

    /** 刷新主机 */
    public static final String MSG_TYPE_REFRESH_DEVICE = "MSG_TYPE_REFRESH_DEVICE";
    /** 唯一性检查后, 决定是否要刷新主机 */
    public static final String MSG_TYPE_CHECK_WHETHER_REFRESH_DEVICE = "MSG_TYPE_CHECK_WHETHER_REFRESH_DEVICE";

    /** 认证失败 */
    public static final String MSG_TYPE_AUTHENTICATE_FAIL = "MSG_TYPE_AUTHENTICATE_FAIL";

    /** 当前连接地址 */
    public static final String MSG_TYPE_CURRENT_LINKIP = "MSG_TYPE_CURRENT_LINKIP";

    /** 切换链接 */
    public static final String MSG_TYPE_SWITCH_LINK = "MSG_TYPE_SWITCH_LINK";

    /** 用户属性 */
    public static final String PROPERTY_USER = "user";

    /** 查询配置数据方法名 */
    public static final String METHOD_QUERY_CONFIG_DATA = "QueryConfigData";

    /** 同步方法名 */
    public static final String METHOD_SYNC_CONFIG_DATA = "SyncConfigData";

    /** 获取MO结果 */
    public static final String MSG_TYPE_RETRIEVE_MO_RESULT = "MSG_TYPE_RETRIEVE_MO_RESULT";
    
    /** 删除MO结果 */
    public static final String MSG_TYPE_DELETE_MO_RESULT = "MSG_TYPE_DELETE_MO_RESULT";
    
    /** 更新MO结果 */
    public static final String MSG_TYPE_UPDATE_MO_RESULT = "MSG_TYPE_UPDATE_MO_RESULT";

    /** 创建MO结果 */
    public static final String MSG_TYPE_CREATE_MO_RESULT = "MSG_TYPE_CREATE_MO_RESULT";

    /** 调用方法结果 */
    public static final String MSG_TYPE_INVOKE_METHOD_RESULT = "MSG_TYPE_INVOKE_METHOD_RESULT";

    /**
     * Property key for a single MO carried in a message, next to PROPERTY_MO_LIST for several;
     * because keys are matched as strings, the sender and the reader must both use this constant.
     */
    public static final String PROPERTY_MO = "PROPERTY_MO";

    /** MO列表属性 */
    public static final String PROPERTY_MO_LIST = "PROPERTY_MO_LIST";
    
    /**
     * Property key whose value differs from every other key in this class, so a value stored under
     * it does not overwrite another property of the same message.
     */
    public static final String PROPERTY_MOS_CACHE = "PROPERTY_MOS_CACHE";

    /** 获取和故障帮助系统匹配的标识符 */
    public static final String FAULT_HELP_IDENTIFIER = "Event";

    /** 升级文件名称 */
    public static final String UPGRADE_ITEM_FILE_IDENTIFIER = "";

    /** 重启主机功能 */
    public static final String METHOD_RESTART_DEVICE = "RestartDevice";

    /** 主机下电 */
    public static final String METHOD_POWER_OFF_DEVICE = "PowerOffDevice";

    /** 修改设备名称 */
    public static final String METHOD_MODIFY_DEVICE_NAME = "ModifyDeviceName";

    /** 修改设备位置 */
    public static final String METHOD_MODIFY_DEVICE_LOCATION = "ModifyDeviceLocation";
    
    /** 修改设备时间 */
    public static final String METHOD_MODIFY_DEVICE_TIME = "ModifyDeviceTime";
    
    /** 修改设备连接IP */
    public static final String METHOD_MODIFY_CONN_IP = "ModifyConnIP";
    
    /** 属性抽屉页面联动时表格对应的行号 */
    public static final String PROPERTYPANEACTION_ASSOCIATED_TABLEROW = "AssotiatedRow";
    
    /** 属性抽屉跟随表格选中行跳转对应页面时传递的数据 */
    public static final String PROPERTYPANEACTION_ASSOCIATED_PANE_DATA = "AssotiatedRow";
    
    /** 主机连接状态 */
    public static final String CONNECTION_STATE = "ConnectionState";
}
