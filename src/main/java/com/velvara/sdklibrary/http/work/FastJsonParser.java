/*
 * Default BaseParser, which deserializes the body with fastjson into the class fixed at
 * construction.
 */
package com.velvara.sdklibrary.http.work;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvara.sdklibrary.http.parserinterface.BaseParser;

/**
 * 用 fastjson 把正文解析成 clazz；String.class 时原样返回正文，空正文返回 null
 */
class FastJsonParser<T> implements BaseParser<T> {
    private Class<T> mClazz;

    FastJsonParser(Class<T> clazz) {
        this.mClazz = clazz;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parse(String body) {
        // Checked before the empty test, so a String target gets "" or null back unchanged, while
        // any other target turns both into null.
        if (mClazz == String.class) {
            return (T) body;
        }
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        return JSON.parseObject(body, mClazz);
    }
}
