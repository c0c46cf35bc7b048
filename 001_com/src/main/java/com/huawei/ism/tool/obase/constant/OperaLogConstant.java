/*
 * Holds the string keys that label operation-log entries. Keys containing ".type." mark a log
 * category such as remote, task, system, database export or license agreement. The ".name." and
 * other keys mark single actions within those categories. The values are dotted identifiers, not
 * user-facing text, so renaming a value changes which entry it matches wherever it is looked up,
 * while renaming the constant does not.
 */
package com.huawei.ism.tool.obase.constant;

/**
 *  记录(界面)操作日志常量类
 */
public final class OperaLogConstant
{
    // 远程操作日志类型
    public static final String REMOTE_LINK = "operalog.type.remote";
    
    /**
     * Start-action key for remote-link entries; it pairs with REMOTE_LINK_STOP under the
     * REMOTE_LINK category.
     */
    public static final String REMOTE_LINK_START = "operalog.name.remote.start";
    
    /**
     * The stop key's value ends in "close" rather than "stop", so string matching must use the
     * value exactly as written.
     */
    public static final String REMOTE_LINK_STOP = "operalog.name.remote.close";
    
    // 查询操作日志
    public static final String OPLOG = "operalog.enter.name";
    
    // 导出操作日志
    public static final String EXPORT_OPLOG = "operalog.remind.export";
    
    // 任务管理
    public static final String TASM_MANAGER = "operalog.type.task";
    
    // 立刻执行
    public static final String TASM_INVOKE = "operalog.name.task.invokesoon";
    
    // 启用任务
    public static final String TASM_OPEN = "operalog.open.task";
    
    // 禁用任务
    public static final String TASM_CLOSE = "operalog.close.task";
    
    // 任务名称
    public static final String TASM_TITEL = "operalog.name.task";
    
    // 修改任务
    public static final String TASM_MODIFY = "operalog.name.task.modify";
    
    // 移除任务
    public static final String TASM_DELETE = "operalog.name.task.delete";
    
    // 添加任务
    public static final String TASM_ADD = "operalog.name.task.add";
    
    // 系统操作日志类型
    public static final String SYSTEM = "operalog.type.system";
    
    // 修改客户端信息日志名称
    public static final String CONFIG_CLIENT_INFO = "operalog.name.config.client";
    
    // 修改邮件通知信息日志名称
    public static final String CONFIG_NOTIFY_INFO = "operalog.name.config.nofity";
    
    // 导出数据库日志类型
    public static final String EXPORT_DB = "operalog.type.dbexport";
    
    // 导出数据库目录操作
    public static final String EXPORT_DB_DIR = "operalog.name.db.export.dir";
    
    // 软件升级日志
    public static final String SYS_UPGRADE = "operalog.name.sys.upgrade";
    
    /** 安装 **/
    public static final String INSTALL = "operalog.name.install";
    
    /** 更新 **/
    public static final String UPDATE = "operalog.name.update";
    
    // 系统设置的操作日志类型
    public static final String SYSTEM_SETTINGS = "operalog.type.systemsetting";
    
    // 联系人管理的相关操作日志
    public static final String CONTACT_SETTING = "systemconfig.operalog.modify.contact";
    
    // 客户身份信息的相关操作日志
    public static final String CUSTOMER_TABLE = "systemconfig.operalog.modify.customertable";
    
    // 邮件通知管理的相关操作日志
    public static final String SEND_SETTING = "systemconfig.operalog.modify.send";
    
    // 日志打包管理的相关操作日志
    public static final String LOGDUMP_SETTING = "systemconfig.operalog.modify.logdump";
    
    // 高级设置的相关操作日志
    public static final String ADVANCE_SETTING = "systemconfig.operalog.modify.advance";
    
    // 修改客户端信息
    public static final String MODIFY_CLIENTINFO = "systemconfig.operalog.modify.clientinfo";
    
    // 添加客户身份信息
    public static final String ADD_CUSTOMERINFO = "systemconfig.operalog.add.customerinfo";
    
    // 删除客户身份信息
    public static final String DELETE_CUSTOMERINFO = "systemconfig.operalog.delete.customerinfo";
    
    // 修改客户身份信息
    public static final String MODIFY_CUSTOMERINFO = "systemconfig.operalog.modify.customerinfo";
    
    // 修改邮件服务器信息
    public static final String MODIFY_MAILINFO = "systemconfig.operalog.modify.mailinfo";
    
    // 修改日志打包服务器信息
    public static final String MODIFY_LOGDUMPINFO = "systemconfig.operalog.modify.logdumpinfo";
    
    // 许可协议的相关操作日志
    public static final String LICENSE_AREEMENT = "operalog.type.license.agreement";
    
    /**
     * The four license actions below each append one action word to the LICENSE_AREEMENT value, so
     * all of them share its prefix.
     */
    public static final String ACCEPT_LICENSE = "operalog.type.license.agreement.accept";
    
    /**
     * Code that compares against this action must use the value's exact spelling, including its
     * last segment, not the constant's name.
     */
    public static final String DISAGREE_LICENSE = "operalog.type.license.agreement.diagree";
    
    /**
     * Read action under the license-agreement prefix.
     */
    public static final String READ_LICENSE = "operalog.type.license.agreement.read";
    
    /**
     * Close action under the license-agreement prefix; it is the last of the four license actions.
     */
    public static final String CLOSE_LICENSE = "operalog.type.license.agreement.close";
    
    // 其他模块接口调用的相关日志
    public static final String ALARM_REPORT = "operalog.type.alarm";
}
