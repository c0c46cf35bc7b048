/*
 * Answers whether an item id is in the deleted-items list held in delete_item.json under the
 * common script directory. The list is loaded lazily into a Guava LoadingCache under the single
 * fixed key "list". The first lookup after 30 minutes from its last write reloads it from the
 * file.
 */
package com.huawei.fusioncare.utils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.ScriptUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class DeleteItemsUtil {
    private static final Logger LOGGER = Logger.getLogger(DeleteItemsUtil.class);

    private static LoadingCache<String, List<String>> idsLoadingCache = CacheBuilder.newBuilder()
            .expireAfterWrite(30, TimeUnit.MINUTES).build(new CacheLoader<String, List<String>>() {

                @Override
                public List<String> load(String s) throws Exception {
                    return refreshAll();
                }
            });


    /**
     * True only when the cached list contains the id. A failure while loading is logged and
     * reported as false.
     */
    public static boolean isDeleteItem(String item) {
        try {
            List<String> all = idsLoadingCache.get("list");
            if (all.contains(item)) {
                return true;
            }
        } catch (ExecutionException e) {
            LOGGER.error(e);
        }
        return false;
    }

    /**
     * Reads the deleted item ids from the common delete_item.json file.
     */
    private static List<String> refreshAll() {
        String filePath = ScriptUtil.getPath("common")+ File.separator+"delete_item.json";
        File file = new File(filePath);
        if (file.exists()) {
            String list = FileUtil.readFile(file);
            List<String> result;
            try {
                result = JSONObject.parseArray(list,String.class);
            } catch (JSONException e) {
                LOGGER.error(e);
                return new ArrayList<>();
            }
            return result == null ? new ArrayList<>() : result;
        } else {
            LOGGER.error("file not exist.");
            return new ArrayList<>();
        }

    }


}
