/*
 * Holds a string-keyed map of mixed values that callers fill with chained put calls and read with
 * typed get calls, which fall back to a default when a key is absent or null; the static get also
 * accepts a null params object.
 */
package com.velvara.sdklibrary.param;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKParams implements Serializable {
    private Map<String, Object> mData = new HashMap<String, Object>();

    public SDKParams() {
    }

    /**
     * Copies another instance's entries; a null or empty source leaves this one empty, and the
     * values are shared, not cloned.
     */
    public SDKParams(SDKParams para) {
        if (para != null && !para.isEmpty()) {
            mData.putAll(para.mData);
        }
    }

    public SDKParams(String key, Object value) {
        mData.put(key, value);
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public boolean contains(String key) {
        return mData.containsKey(key);
    }

    public SDKParams put(String key, Object value) {
        mData.put(key, value);
        return this;
    }

    public SDKParams putAll(Map<String, Object> map) {
        mData.putAll(map);
        return this;
    }

    /**
     * The iterator walks the live entry set, so removing through it removes from this object.
     */
    public Iterator<Map.Entry<String, Object>> iterator() {
        return mData != null ? mData.entrySet().iterator() : null;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        // The cast is unchecked: put("n", 5) then get("n", "") returns an Integer that throws
        // ClassCastException once the caller uses it as a String.
        Object ret = mData.get(key);
        if (ret == null) {
            ret = def;
        }
        return (T) ret;
    }

    public void remove(String key){
        mData.remove(key);
    }
    @Override
    public String toString() {
        return mData.toString();
    }

    public static <T> T get(SDKParams params, String key, T def) {
        return params != null ? params.get(key, def) : def;
    }

    /**
     * key 操作类型
     */
    public interface OPERATE_TYPE {
        String FLOAT = "operate_float";
        String INIT = "operate_init";
        String LOGIN = "operate_login";
        String LOGOUT = "operate_logout";
        String PAY = "operate_pay";
        String REGISTER = "operate_register";
        String SUBMIT = "operate_submit";
    }
}
