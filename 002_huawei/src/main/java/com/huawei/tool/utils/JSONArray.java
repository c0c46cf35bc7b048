/*
 * Builds JSON array text on top of Gson's JsonArray: put appends a value and returns this for
 * chaining, and toString prints the array.
 */
package com.huawei.tool.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

/**
 * json输出转化类,输出json格式数据
 *
 */
public class JSONArray {
    private JsonArray members;

    public JSONArray() {
        members = new JsonArray();
    }

    /**
     * put
     *
     * @param value Object
     * @return JSONArray
     */
    public JSONArray put(Object value) {
        this.add(value);
        return this;
    }

    /**
     * toString
     *
     * @return str
     */
    @Override
    public String toString() {
        return this.members.toString();
    }

    /**
     * Numbers, booleans, characters and strings go in as JSON primitives; anything else is
     * converted by parseToJsonElement. put(1).put("a").put(null) prints [1,"a",null].
     */
    private void add(Object obj) {
        if (obj instanceof Number) {
            this.members.add((Number) obj);
        } else if (obj instanceof Boolean) {
            this.members.add((Boolean) obj);
        } else if (obj instanceof Character) {
            this.members.add((Character) obj);
        } else if (obj instanceof String) {
            this.members.add((String) obj);
        } else {
            this.members.add(parseToJsonElement(obj));
        }
    }

    /**
     * null maps to JSON null; other objects are serialized by a new default Gson instance on each
     * call.
     */
    static JsonElement parseToJsonElement(Object obj) {
        if (obj == null) {
            return JsonNull.INSTANCE;
        }
        return new Gson().toJsonTree(obj);
    }
}
