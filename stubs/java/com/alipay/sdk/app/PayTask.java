// Stand-in for the Alipay SDK's PayTask (a payment service, not rebuilt here): no payment is made, so pay answers
// as a payment the user cancelled ("resultStatus={6001};memo={...};result={}"), unless a test set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> sNextResult;

    public PayTask(Activity activity) {
    }

    // Test hook: keys/values (resultStatus, memo, result) of the next pay answer only.
    public static synchronized void setNextResult(Map<String, String> result) {
        sNextResult = result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        Map<String, String> result;
        synchronized (PayTask.class) {
            result = sNextResult;
            sNextResult = null;
        }
        if (result == null) {
            result = new LinkedHashMap<>();
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        StringBuilder raw = new StringBuilder();
        for (Map.Entry<String, String> e : result.entrySet()) {
            raw.append(raw.length() > 0 ? ";" : "").append(e.getKey()).append("={").append(e.getValue()).append('}');
        }
        return raw.toString();
    }
}
