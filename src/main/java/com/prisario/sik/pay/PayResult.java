/*
 * Pulls the status code out of an Alipay result string. parseResult must run before
 * getResultStatus, which returns null until then or when no part matches.
 */
package com.prisario.sik.pay;

/**
 * Alipay's result string, "resultStatus={…};memo={…};result={…}". "9000" is paid, "8000" is
 * waiting for confirmation.
 */
public class PayResult {
    private final String raw;
    private String resultStatus;

    public PayResult(String raw) {
        this.raw = raw;
    }

    public void parseResult() {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            // Only a part that both opens with "resultStatus={" and ends with "}" counts, so
            // "resultStatus={9000}" yields "9000".
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
