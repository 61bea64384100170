/*
 * Splits a payment result string on semicolons and keeps the braced values of the resultStatus and
 * result items; other items such as memo are ignored, and an empty input leaves both null.
 */
package com.ixnelin.ixinghui.activity.play;

import android.text.TextUtils;

/**
 * 支付宝支付结果，由 PayTask.pay 返回的 resultStatus={..};memo={..};result={..} 串解析而来
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] items = rawResult.split(";");
        for (String item : items) {
            // resultStatus is tested first because it also starts with "result"; otherwise it
            // would fall into the result branch.
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            }
        }
    }

    /**
     * For item resultStatus={12} and key resultStatus the prefix is resultStatus={ and the value
     * is 12; an item without the braces gives null.
     */
    private String getValue(String item, String key) {
        String prefix = key + "={";
        if (!item.startsWith(prefix) || !item.endsWith("}")) {
            return null;
        }
        return item.substring(prefix.length(), item.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
