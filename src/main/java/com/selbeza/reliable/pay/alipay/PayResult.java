package com.selbeza.reliable.pay.alipay;

import android.text.TextUtils;

/**
 * Alipay's answer string, "resultStatus={9000};memo={...};result={...}", taken apart: status 9000
 * paid, 8000 being confirmed, anything else not paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // A value may hold ';' itself, so split only where the next field begins.
        for (String part : rawResult.split(";(?=(resultStatus|memo|result)=\\{)")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = value(part, "resultStatus={");
            } else if (part.startsWith("result={")) {
                result = value(part, "result={");
            }
        }
    }

    private static String value(String part, String prefix) {
        int end = part.lastIndexOf('}');
        return end < prefix.length() ? "" : part.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
