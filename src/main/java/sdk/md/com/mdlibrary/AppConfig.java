/*
 * Library-wide compile-time constants: feature and logging flags, all false, app credentials, and
 * the version and platform strings.
 */
package sdk.md.com.mdlibrary;

public class AppConfig {

    public static final boolean isQQ = false;
    public static final boolean isDebug = false;
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
    public static final String VER = "5.3.2";
    public static final String PLAT = "android";
    public static final boolean isShowLog = false;
}
