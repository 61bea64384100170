package com.ixnelin.ixinghui;

/**
 * Compile-time constants: code that reads them inlines the values, so a change needs a full
 * rebuild.
 */
public class AppConfig {
   //打包后更改isDebug
    public static final boolean isDebug = false;
    public static final boolean isShowLog = true;
    //APP 平台
    public static final String PLAT = "android";
    //APP 版本
    public static final String VER = "1.0";

    //APP 标识
    public static final String APP_ID = "YOUR_APP_ID";
    // APP 密钥
    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
}
