package com.huawei.ism.tool.framework.platform.common.data;

/**
 * 优先级
 * <p>
 * 用于表示消息优先级
 *
 */
public enum Priority {
    /**
     * 提醒-低
     */
    TIP("tip", "icon_Bulletin.png", 1),
    /**
     * 次要-中
     */
    MINOR("minor", "icon_Bulletin.png", 2),
    /**
     * 主要-高
     */
    MAJOR("major", "icon_Bulletin.png", 3);
    
    /**
     * 优先级值
     */
    private String priorityValue;
    
    /**
     * 图标
     */
    private String imageName;
    
    /**
     * 权重
     */
    private int weight;
    
    /**
     * 构造函数
     * 
     * @param priorityValue 优先级值
     * @param imageName
     *            图标名字
     * @param weight
     *            权重
     */
    private Priority(String priorityValue, String imageName, int weight) {
        this.priorityValue = priorityValue;
        this.imageName = imageName;
        this.weight = weight;
    }
    
    /**
     * get方法
     * @return 返回priorityValue
     */
    public String getPriorityValue() {
        return priorityValue;
    }
    
    /**
     * get方法
     * @return 返回imageName
     */
    public String getImageName() {
        return imageName;
    }
    
    /**
     * get方法
     * @return 返回weight
     */
    public int getWeight() {
        return weight;
    }
}
