/*
 * Loads functionCfg.properties from the application config directory, copies every key and value
 * into a string map and hands that map to the shared platform context as the function
 * configuration. When the file is missing or cannot be read, only an error is logged and the
 * context is not updated.
 */
package com.huawei.ism.tool.framework.platform.register;

import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.framework.platform.PlatformAppContext;
import com.huawei.ism.tool.framework.platform.common.data.DataType;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;

public class RegisterFunUtil {

    /** 默认功能注册信息配置文件名称 **/
    private static final String DEFAULT_PLUGIN_CONFIG = "functionCfg.properties";

    private static final PlatformAppContext CONTEXT = PlatformAppContext.getInstance();

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(RegisterFunUtil.class);

    public static void registerFunFromConfig(){
        Properties cfg = new Properties();
        InputStream in = null;
        // The directory and the file name are joined by plain concatenation, so the path returned
        // for applicationCfg must already end with a separator.
        String cfgPath = CONTEXT.getRuntime().getPath(DataType.applicationCfg) + DEFAULT_PLUGIN_CONFIG;
        try {
            in = new FileInputStream(cfgPath);
            cfg.load(in);
            registerFunction(cfg);
        }
        catch (FileNotFoundException e) {
            LOGGER.error("file not found while register function");
        }
        catch (IOException e) {
            LOGGER.error("register function error");
        }finally {
            // Runs on success and on failure alike; in is still null here when the FileInputStream
            // constructor threw.
            StreamUtils.closeResource(null,in);
        }
    }

    /**
     * Properties loaded from a file hold only String keys and values, so both casts succeed, and a
     * key that appears twice in the file has already been reduced by load to its last value.
     */
    private static void registerFunction(Properties cfg){
        Iterator<Object> iterator = cfg.keySet().iterator();
        Map<String,String> functions = new HashMap<>();
        while (iterator.hasNext()){
            Object next = iterator.next();
            String value = (String)cfg.get(next);
            functions.put((String)next,value);
        }
        PlatformAppContext.getInstance().setFunctionCfgs(functions);
    }
}
