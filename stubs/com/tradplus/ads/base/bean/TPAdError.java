// Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): only the members the app calls;
// every load reports no fill.
package com.tradplus.ads.base.bean;

public class TPAdError {
    /** The error every load of the stand-in reports. */
    public static final String NO_FILL = "No Fill";

    private final String errorCode;
    private final String errorMsg;

    public TPAdError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
