/*
 * Holds one shared string constant, the key google-signin-client_id.
 */
package com.cybenia.common.conts;

public class ConfigContans {
    public static final String GOOGLE_CLIENT_ID = "google-signin-client_id";
}
