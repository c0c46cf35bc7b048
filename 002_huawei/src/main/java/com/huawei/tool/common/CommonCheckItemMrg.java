/*
 * Loads scene check lists once from commonchecklist.xml at the class-loader root and serves them
 * by scene name and phase. getInstance creates the single instance lazily. Its constructor
 * URL-decodes the root path, converts the file to JSON and fills commonCheckItems. If decoding
 * fails, the file is missing or parsing throws before any scene is stored, the map stays empty and
 * every lookup returns null.
 */
package com.huawei.tool.common;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommonCheckItemMrg {
    private static final Logger LOGGER = Logger.getLogger(CommonCheckItemMrg.class);

    private static CommonCheckItemMrg instance;

    /**
     * Keyed by scene name, then by "pre" or "post". It is written only during construction and
     * only read afterwards.
     */
    private Map<String, Map<String, List<String>>> commonCheckItems = new HashMap<>();

    /**
     * Returns the singleton instance.
     */
    public static synchronized CommonCheckItemMrg getInstance() {
        if (instance == null) {
            instance = new CommonCheckItemMrg();
        }
        return instance;
    }

    private CommonCheckItemMrg() {
        String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();

        try {
            // The resource path comes URL-encoded, so characters such as spaces stay escaped until
            // decoded.
            path = URLDecoder.decode(path, "UTF-8");
        }
        catch (UnsupportedEncodingException e1) {
            LOGGER.error("Decode error: " + path);
            return;
        }

        String xmlPath = path + "commonchecklist.xml";
        File xmlFile = new File(xmlPath);
        if (!xmlFile.exists()) {
            LOGGER.error("commonchecklist.xml is not exist, path:" + path);
            return;
        }
        try {
            getCheckItemsFromFile(xmlPath);
        }
        catch (Exception e) {
            // Catches, among others, the JSONException thrown when "scenes" or "scene" is absent
            // or of another type. The map keeps whatever scenes were stored before the failure.
            LOGGER.error("getCheckItemsFromFile faild, error:" + e.getMessage());
        }

    }

    /**
     * Returns null for an unknown scene, or when that scene has no entry for the key.
     */
    public List<String> getCheckItems(String scene, String key) {
        Map<String, List<String>> items = commonCheckItems.get(scene);
        if (items == null) {
            return null;
        }

        return items.get(key);
    }

    private void getCheckItemsFromFile(String xmlPath) {
        JSONObject commonCheckJson = CommonUtil.parseXmlToJson(xmlPath);
        Optional.ofNullable(commonCheckJson)
            .map(scenes -> scenes.getJSONObject("scenes"))
            .map(scenes -> scenes.getJSONArray("scene"))
            .ifPresent(scene -> {
                if (scene instanceof JSONArray) {
                    JSONArray sceneArr = scene;
                    sceneArr.forEach(item -> {
                        JSONObject sceneObj = (JSONObject)item;
                        // A scene without a name is stored under the empty string, and a later
                        // scene with the same name replaces an earlier one.
                        String senceStr = sceneObj.has("name") ? sceneObj.getString("name") : "";
                        Map<String, List<String>> prePostMap = new HashMap<>();
                        getCheckItems(item, prePostMap, "pre");
                        getCheckItems(item, prePostMap, "post");
                        commonCheckItems.put(senceStr, prePostMap);
                    });
                }
            });

    }

    /**
     * Adds prePostMap[key] only when the scene holds a JSON object with a checkItem child under
     * key; anything else adds nothing. {"checkItem":["a","b"]} yields [a, b], and
     * {"checkItem":"a"} yields [a]. Numbers are kept via toString.
     */
    private void getCheckItems(Object item,
        Map<String, List<String>> prePostMap,
        String key) {
        Optional.ofNullable(item)
            .filter(op -> !((JSONObject)op).isNull(key))
            .map(op -> ((JSONObject)op).get(key))
            .map(op -> op instanceof JSONObject ? ((JSONObject)op).opt("checkItem") : null)
            .ifPresent(checkItems -> {
                if (checkItems instanceof JSONArray) {
                    JSONArray checkItemsArr = (JSONArray)checkItems;
                    List<String> items = new ArrayList<>();

                    checkItemsArr.forEach(checkItemOne -> {
                        String itemId = checkItemOne.toString();
                        items.add(itemId);
                    });
                    prePostMap.put(key, items);
                }
                else {
                    List<String> items = new ArrayList<>();
                    String itemId = checkItems.toString();
                    items.add(itemId);
                    prePostMap.put(key, items);
                }
            });

    }
}
