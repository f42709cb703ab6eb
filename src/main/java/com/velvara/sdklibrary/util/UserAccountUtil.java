/*
 * Declares an empty utility class with no members.
 */
package com.velvara.sdklibrary.util;

public class UserAccountUtil {
}
