/*
 * Process-wide holder of the server's init JSON, which is null until set, and of the session,
 * whose sessionId AldUserSDK fills with the user id after login.
 */
package com.cybenia.user;

import org.json.JSONObject;

/**
 * The server's init data and the login session.
 */
public class AldUserInitData {
    private static final AldUserInitData instance = new AldUserInitData();
    public JSONObject mInitData;
    public Session mSession = new Session();

    public static AldUserInitData getInstance() {
        return instance;
    }

    public static class Session {
        public String sessionId;
    }
}
