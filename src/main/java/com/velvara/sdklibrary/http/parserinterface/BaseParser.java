/*
 * Single-method contract that turns a response body string into a typed result; parse may throw.
 */
package com.velvara.sdklibrary.http.parserinterface;

/**
 * 把响应正文解析成 T
 */
public interface BaseParser<T> {

    T parse(String body) throws Exception;
}
