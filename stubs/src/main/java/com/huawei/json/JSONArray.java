package com.huawei.json;

import static com.huawei.json.JSONException.handOn;

import java.util.Collection;

/**
 * Stand-in for the outside JSON library's array (com.huawei.json, served by no registry): hands
 * each call on to org.json's JSONArray and reports its failures as {@link JSONException}.
 */
public class JSONArray {
    private final org.json.JSONArray json;

    public JSONArray() {
        this.json = new org.json.JSONArray();
    }

    public JSONArray(String source) {
        this.json = handOn(() -> new org.json.JSONArray(source));
    }

    public JSONArray(Collection<?> values) {
        this.json = handOn(() -> new org.json.JSONArray(values));
    }

    JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public Object get(int index) {
        return handOn(() -> JSONObject.wrap(json.get(index)));
    }

    public String getString(int index) {
        return handOn(() -> json.getString(index));
    }

    public int getInt(int index) {
        return handOn(() -> json.getInt(index));
    }

    public JSONObject getJSONObject(int index) {
        return handOn(() -> new JSONObject(json.getJSONObject(index)));
    }

    public JSONArray put(JSONObject value) {
        json.put(value.unwrap());
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
