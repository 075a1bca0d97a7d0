/*
 * Shared holder of login mode numbers: none is 0, google 3.
 */
package com.cybenia.common.model;

public class LoginMode {
    private static final LoginMode instance = new LoginMode();
    public int none = 0;
    public int google = 3;

    public static LoginMode getInstance() {
        return instance;
    }
}
