/*
 * Declares a callback interface for the red-dot widgets that has no methods.
 */
package com.velvara.sdklibrary.widget.redDot;

public interface redDotEventCallBack {
}
