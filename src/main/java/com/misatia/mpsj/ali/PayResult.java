/*
 * Splits Alipay's raw result on semicolons and keeps the braced values of the resultStatus and
 * result parts; memo and any other part is dropped.
 */
package com.misatia.mpsj.ali;

/**
 * Alipay's answer to PayTask.pay, "resultStatus={9000};memo={...};result={...}", split into its parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // With no raw text, both fields stay null.
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf("={");
            if (eq < 0 || !part.endsWith("}")) {
                continue;
            }
            // For "resultStatus={9000}", eq is 12, so the value runs from index 14 to just before
            // the closing brace: "9000".
            String value = part.substring(eq + 2, part.length() - 1);
            // Tested first because "resultStatus" also starts with "result" and would otherwise be
            // stored as the result.
            if (part.startsWith("resultStatus")) {
                resultStatus = value;
            } else if (part.startsWith("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
