package com.pridevio.game;

/**
 * Implemented by the engine and set with QYMainActivity.SetProxy; receives every callback as its name
 * and the {"IsSuccess","JsonStr"} JSON text.
 */
public interface CSharpProxy
{
    /**
     * name is the callback name, such as "Battery" or "Login".
     */
    void Proxy(String name, String json);
}
