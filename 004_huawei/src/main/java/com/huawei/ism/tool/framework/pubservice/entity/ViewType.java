package com.huawei.ism.tool.framework.pubservice.entity;

/**   
 * 内部器件视图类型   
 *
 */
public enum ViewType
{  
    /** 正面 */
    FRONT,
    
    /** 反面 */
    BACK,
    
    /** 双面 */
    BOTH
}
