package com.huawei.ism.tool.framework.platform.common.data;

/** * 特性相关的公共数据类 * */
public class FeatureData {
    
    /** * 构造函数 */
    private FeatureData() {
        
    }
    
    /** * 工厂方法 * @return 返回创建的实例 */
    public static FeatureData getInstance() {
        
        return InstanceHolder.INSTANCE;
    }
    
    /** * 实例化持有类 */
    private static final class InstanceHolder {
        private static final FeatureData INSTANCE = new FeatureData();
    }
    
    /** * 用于存储特性 ID */
    private String featureId;
    
    /** * 用于存储特性信息的大小 */
    private int serviceVolume;
    
    /** * get方法 * @return 返回featureId */
    public String getFeatureId() {
        return featureId;
    }
    
    /** * get方法 * @return 返回serviceVolume */
    public int getServiceVolume() {
        return serviceVolume;
    }
    
    /** * set方法 * @param featureId 设置featureId */
    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }
    
    /** * set方法 * @param serviceVolume 设置serviceVolume */
    public void setServiceVolume(int serviceVolume) {
        this.serviceVolume = serviceVolume;
    }
}
