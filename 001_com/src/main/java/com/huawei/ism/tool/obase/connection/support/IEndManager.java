package com.huawei.ism.tool.obase.connection.support;

/**
 * describe：结束标记管理<br>
 */
public interface IEndManager
{

    /**
     * 判断命令回显是否结束<br>
     * 
     * @param comandResult 结果值
     * @return 是否结束标识
     */
    boolean judgeCommandOver(String comandResult);

}
