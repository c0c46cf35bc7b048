/*
 * Lists the license features the tool knows, each pairing the key text that names it with a
 * numeric id; NOT_CONTAINER carries -1 instead of a feature id.
 */
package com.huawei.ism.tool.obase.license;

/**
 * License的Feature特征命名
 * 
 *
 */
public enum LicenseFeature {

    NOT_CONTAINER("Not Container",-1),
    
    CLOUD_BACKUP("CloudBackup",101),
    
    HYPER_DETECT("HyperDetect (anti-Ransomware)",647),
    
    DATA_BACKUP_CAPACITY("Data Backup Capacity",648),
    
    HYPER_ENCRYPTION("HyperEncryption", 645);

    private String featureKey;
    
    private int id;

    private LicenseFeature(String featureKey,int id) {
    
        this.featureKey = featureKey;
        this.id = id;
    }

    public String getFeatureKey() {
        return featureKey;
    }

    public int getId() {
        return id;
    }
    
    
}
