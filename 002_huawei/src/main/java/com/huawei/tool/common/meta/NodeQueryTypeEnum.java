package com.huawei.tool.common.meta;

/**
 * <br>
 * 节点查询方式：产品的节点从哪里获取，存于产品和节点的queryType<br>
 * 类型值与序号相同，调用方两者都用
 */
public enum NodeQueryTypeEnum {
    /**
     * 默认方式：节点由产品接口查询或手工添加
     */
    DEFAULT(0),
    /**
     * 从CMDB导入，经agent巡检
     */
    CMDB(1);

    /**
     * 查询方式
     */
    private final int type;

    NodeQueryTypeEnum(int type) {
        this.type = type;
    }

    /**
     * 获取查询方式
     *
     * @return 查询方式
     */
    public int getType() {
        return type;
    }
}
