package com.velvara.sdklibrary;

/**
 * Static settings that start empty and are expected to be filled in before the SDK uses them.
 */
public class GameParams {

    public static String H5_GAME_URL ="";//H5游戏 URL
    public static String GAME_CHANNEL_ID ="";//渠道ID
    public static String GAME_ID ="";//游戏ID
    public static String GAME_KEY ="";//游戏秘钥
    public static String GAME_PACKAGE_VERSION ="";//游戏JAR包版本号
    public static String GAME_SDK_VERSION ="";//游戏SDK版本号
    public static String GAME_PACKAGE_NAME ="";//游戏包名

}
