// Stand-in for the Alipay SDK (com.alipay.sdk.app), whose pay service can't be had: pay() answers at
// once that the order was not paid (status 6001, cancelled), in the Alipay result form
// "resultStatus={..};result={..};memo={..}". Only a test may set another answer, with setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};result={};memo={支付未完成}";

    private static String answer;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result string pay() answers with; null answers unpaid again. */
    public static synchronized void setAnswer(String result) {
        answer = result;
    }

    private static synchronized String answer() {
        return answer == null ? UNPAID : answer;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return answer();
    }
}
