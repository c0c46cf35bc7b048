/*
 * Maps health-check item ids to result keys; a static map filled once at class load from every
 * constant lets getItemKey find a key by id string.
 */
package com.huawei.tool.common.rest.meta.pojo;

import java.util.HashMap;
import java.util.Map;

public enum HealthCheckItemEnum {
    
    SERVICE_CHECK("6201", "hc6201_service_status_value") , 
    SERVER_RUN_TIME_CHECK("6202", "hc6202_server_run_time_value"),
    ;

    
    private String id;
    
    private String key;
    
    private static Map<String, String> map = new HashMap<String, String>();
    
    static {
    	HealthCheckItemEnum[] items = HealthCheckItemEnum.values();
        for (HealthCheckItemEnum item : items) {
        	map.put(item.getId(), item.getKey());
        }
    }
    
    HealthCheckItemEnum(String id, String key) {
        this.id = id;
        this.key = key;
    }
    
    /**
     * "6201" gives "hc6201_service_status_value"; an id no constant carries, such as "6203", gives
     * null.
     */
    public static String getItemKey(String itemId) {
        return map.get(itemId);
    }

    public String getId() {
        return id;
    }

    /**
     * The map was filled at class load, so a changed id or key is not seen by getItemKey.
     */
    public void setId(String id) {
        this.id = id;
    }
    
    public String getKey() {
        return key;
    }
    
    public void setKey(String key) {
        this.key = key;
    }
    
    
}
