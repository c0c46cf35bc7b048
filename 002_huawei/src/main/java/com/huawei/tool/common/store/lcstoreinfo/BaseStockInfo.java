package com.huawei.tool.common.store.lcstoreinfo;

/**
 * Description: 库存信息基类
 */
public class BaseStockInfo {

}
