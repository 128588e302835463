// Stand-in for com.huawei.hms.common.ApiException (HMS Core base), which no registry here serves.
package com.huawei.hms.common;

/**
 * A failed HMS call.
 */
public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;

    public ApiException(String message) {
        super(message);
    }
}
