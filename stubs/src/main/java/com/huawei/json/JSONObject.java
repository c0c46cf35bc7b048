/*
 * Each instance wraps one org.json object; lookups and puts run through handOn so org.json
 * failures surface as this package's JSONException, and get returns nested objects and arrays in
 * this package's wrapper types.
 */
package com.huawei.json;

import static com.huawei.json.JSONException.handOn;

import java.util.Iterator;

/**
 * Stand-in for the outside JSON library's object (com.huawei.json, served by no registry): hands
 * each call on to org.json's JSONObject and reports its failures as {@link JSONException}.
 */
public class JSONObject {
    private final org.json.JSONObject json;

    public JSONObject() {
        this.json = new org.json.JSONObject();
    }

    public JSONObject(String source) {
        this.json = handOn(() -> new org.json.JSONObject(source));
    }

    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    org.json.JSONObject unwrap() {
        return json;
    }

    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    public Object get(String key) {
        return handOn(() -> wrap(json.get(key)));
    }

    public String getString(String key) {
        return handOn(() -> json.getString(key));
    }

    /**
     * The value under the key as text, or the default where the key is missing or null.
     */
    public String getStringOrDefault(String key, String defaultValue) {
        return json.optString(key, defaultValue);
    }

    public int getInt(String key) {
        return handOn(() -> json.getInt(key));
    }

    public long getLong(String key) {
        return handOn(() -> json.getLong(key));
    }

    public boolean getBoolean(String key) {
        return handOn(() -> json.getBoolean(key));
    }

    public JSONObject getJSONObject(String key) {
        return handOn(() -> new JSONObject(json.getJSONObject(key)));
    }

    public JSONArray getJSONArray(String key) {
        return handOn(() -> new JSONArray(json.getJSONArray(key)));
    }

    public JSONObject put(String key, String value) {
        handOn(() -> json.put(key, value));
        return this;
    }

    public JSONObject put(String key, int value) {
        handOn(() -> json.put(key, value));
        return this;
    }

    public JSONObject put(String key, boolean value) {
        handOn(() -> json.put(key, value));
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
