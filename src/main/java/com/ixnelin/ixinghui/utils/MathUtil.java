package com.ixnelin.ixinghui.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixnelin.ixinghui.MyApp;

import java.math.BigDecimal;

public class MathUtil {

    /**
     * True when the text is made of digits only.
     */
    public static boolean shuzi(String str) {
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }

    /**
     * True for a name of 2 to 10 Chinese characters.
     */
    public static boolean hanzi(String str) {
        return str != null && str.matches("[\\u4e00-\\u9fa5]{2,10}");
    }

    /**
     * True when the text holds no special characters: only Chinese characters, letters and digits.
     */
    public static boolean teshu(String str) {
        return str != null && str.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]*");
    }

    /**
     * A 幸会号 is 6 to 20 letters or digits.
     */
    public static boolean xinhuihao(String str) {
        return str != null && str.matches("[a-zA-Z0-9]{6,20}");
    }

    /**
     * Rounded to two decimals, e.g. 0.756 gives 0.76.
     */
    public static double formatNumber(double number) {
        return BigDecimal.valueOf(number).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * The nearest whole number, e.g. 75.0000001 gives 75.
     */
    public static int getIntNumber(double number) {
        return (int) Math.round(number);
    }

    /**
     * Drops trailing zeros and a trailing dot: "12.50" gives "12.5", "12.00" gives "12".
     */
    public static String rvZeroAndDot(String s) {
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * Counts of ten thousand and more in 万 with one decimal, e.g. "12345" gives "1.2万".
     */
    public static String huanSuanSupportCount(String count) {
        try {
            int num = Integer.parseInt(count);
            if (num >= 10000) {
                return BigDecimal.valueOf(num).divide(BigDecimal.valueOf(10000), 1, BigDecimal.ROUND_DOWN).toString() + "万";
            }
            return String.valueOf(num);
        } catch (Exception e) {
            return count;
        }
    }

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceID() {
        Context context = MyApp.getContext();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
