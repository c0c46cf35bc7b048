/*
 * Adds or replaces one key in the FA/FAConfig.properties file: the file's current properties are
 * loaded through PropertiesUtil and then passed back to it with the new key and value to be
 * written. Any exception is logged rather than thrown.
 */
package com.huawei.tool.common;

import java.util.Properties;

import org.apache.log4j.Logger;

public class FAConfigUtil {

    private static final Logger LOGGER = Logger.getLogger(FAConfigUtil.class);

    public static void storeFAConfig(String key, String value){
        LOGGER.info("start to storeFAConfig");
        try{   
	    	Properties faConfig = PropertiesUtil.getPropertiesFromFile("FA/FAConfig.properties");
	        // When loading returns null, nothing is written and no error is logged.
	        if(faConfig != null){
	            PropertiesUtil.storeProperty("FA/FAConfig.properties", faConfig, key, value);     
	        }
        }catch(Exception e){
        	LOGGER.error(e,e);
        }
        LOGGER.info("end storeFAConfig");
    }
}
