package com.samsung.android.sdk.iap.lib.constants;
// Stand-in for Samsung IAP's HelperDefine (not served here): the operation mode a caller sets.

public class HelperDefine {
    public enum OperationMode {
        OPERATION_MODE_PRODUCTION
    }
}
