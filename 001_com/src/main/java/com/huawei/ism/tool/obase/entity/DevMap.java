/*
 * Extends HashMap so that values under the keys pawd and devPassword are encrypted by put and
 * decrypted by get through AESEncrypt. Every other key behaves as in a plain HashMap.
 */
package com.huawei.ism.tool.obase.entity;

import com.huawei.ism.tool.base.utils.AESEncrypt;

import java.util.HashMap;

public class DevMap<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 4643577819823515028L;
    private static final String DEBUG_KEY = "devPassword";
    private static final String ORIGIN_KEY = "pawd";

    /**
     * 获取密码主动解密
     * @param key key
     * @return V
     */
    @Override
    public V get(Object key) {
        V originalData = super.get(key);
        if (null == originalData) {
            return null;
        }
        // Only String keys equal to one of the two password names are decrypted. Their stored
        // values must be Strings, or the cast fails.
        if (key instanceof String && (key.equals(ORIGIN_KEY) || key.equals(DEBUG_KEY))) {
            return (V) AESEncrypt.decrypt((String) originalData);
        }
        return originalData;
    }

    /**
     * 设置密码加密存储
     * @param key key
     * @param value V
     * @return V
     */
    @Override
    public V put(K key, V value) {
        if (key instanceof String && (key.equals(ORIGIN_KEY) || key.equals(DEBUG_KEY))) {
            // The previous value returned here is the stored, encrypted form, because it comes
            // straight from HashMap.put.
            return super.put(key, (V) AESEncrypt.encrypt((String) value));
        }
        return super.put(key, value);
    }
}
