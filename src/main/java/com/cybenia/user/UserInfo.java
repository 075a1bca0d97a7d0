/*
 * Holds a user id and name and turns them into JSON with the keys userId and userName; a null
 * value leaves its key out.
 */
package com.cybenia.user;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private String userId;
    private String userName;

    public UserInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String toJson() {
        try {
            return new JSONObject().put("userId", userId).put("userName", userName).toString();
        } catch (JSONException e) {
            // A JSON error gives an empty object.
            return "{}";
        }
    }
}
