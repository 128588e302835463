// Stand-in for com.huawei.hms.api.ConnectionResult (HMS Core base), which no registry here serves.
package com.huawei.hms.api;

/**
 * Result codes of the HMS availability check.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
