package com.huawei.ism.tool.framework.pubservice.entity;

import java.util.List;

/**
 * 设备子服务包<br> 
 */
public class DevServicePkg
{      
    /**
     * 设备类别（ex: 交换机  服务器 fc交换机...类别）
     */
    private String devType;
    
    /**
     * 收集采集包分析需要的数据
     */
    private List<String> endingJudge;
    
    /**
     * 不支持的命令
     */
    private List<String> notSupportComd;
    
    /**
     * 是否是批量采集设备
     */
    private boolean mutilCtr = false;
    
    /**
     * endingJudge
     * @return endingJudge
     */
    public List<String> getEndingJudge()
    {
        // May return null, since the list has no default value and is stored as passed.
        return endingJudge;
    }
    
    /**
     * endingJudge
     * @param endingJudge endingJudge
     */
    public void setEndingJudge(List<String> endingJudge)
    {
        this.endingJudge = endingJudge;
    }
    
    /**
     * notSupportComd
     * @return notSupportComd
     */
    public List<String> getNotSupportComd()
    {
        // May return null; the list is stored by reference, not copied.
        return notSupportComd;
    }
    
    /**
     * notSupportComd
     * @param notSupportComd notSupportComd
     */
    public void setNotSupportComd(List<String> notSupportComd)
    {
        this.notSupportComd = notSupportComd;
    }

    /**
     * @return devType String
     */
    public String getDevType()
    {
        return devType;
    }

    /**
     * @param devType String
     */
    public void setDevType(String devType)
    {
        this.devType = devType;
    }

    /**
     * @return mutilCtr boolean
     */
    public boolean isMutilCtr()
    {
        // False unless set, so devices are treated as single-controller by default.
        return mutilCtr;
    }

    /**
     * @param mutilCtr boolean
     */
    public void setMutilCtr(boolean mutilCtr)
    {
        this.mutilCtr = mutilCtr;
    }
    
}
